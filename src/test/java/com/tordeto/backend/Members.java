package com.tordeto.backend;

/** Test-only changes to a member's state in the backend replacement, as no endpoint makes them. */
public final class Members {
    private static final long DAY = 24 * 3600_000L;

    private Members() {}

    /** Hearts for tests that only need some to spend, set straight in the store (no purchase). */
    public static void giveHearts(String id, int hearts) {
        Backend b = Backend.shared();
        synchronized (b) {
            b.store().members.get(id).heart += hearts;
        }
    }

    /** Lets days pass for one member: their last introduction day and their own dates move back. */
    public static void daysPass(String id, int days) {
        Backend b = Backend.shared();
        synchronized (b) {
            Store.Member m = b.store().members.get(id);
            m.stage -= days;
            m.stageTime -= days * DAY;
            for (Store.BDate d : b.store().dates)
                if (d.owner.equals(id)) {
                    d.stage -= days;
                    d.time -= days * DAY;
                }
        }
    }
}
