/*
 * Ranks the activities that can handle an image pick by their package names and returns the
 * preferred one. It can also report whether any preferred app is present, and it builds a log text
 * listing the candidates. getOfficialApp and hasOfficialApp share the two package-name tests, so a
 * package counts as preferred in both exactly when it passes one of those tests. Which test ranks
 * first depends on the device's API level.
 */
package com.tordeto.util;

import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class GalleryAppPicker {

    private static final String GOOGLE_PHOTO_APP = "photos";
    private static final String GOOGLE_PHOTO_APP_PACKAGENAME = "com.google.android.apps.photos";
    private static final String GOOGLE_GALLERY_APP = "gallery3d";

    /**
     * Fills three ranked slots and returns the first non-null one, so an unmatched app is returned
     * only when neither preferred kind is in the list. A later entry of the same kind overwrites
     * an earlier one, so the last match in list order wins its slot. Example on API 30 with
     * [gallery, photos, other]: photos lands in slot 0 and is returned, while below 28 the gallery
     * app takes slot 0 and wins.
     */
    public static ResolveInfo getOfficialApp(List<ResolveInfo> res) {

        if (res==null || res.size()==0) {
            Log.e("[AppPicker]", "res is null");
            return null;

        } else {
            //list index 0, 1 : 구글 사진 / 갤러리 (SDK 버전에 따라 순서가 바뀜)
            //list index 2 : 나머지
            ResolveInfo[] preferredApp = new ResolveInfo[3];

            // list로 친다면 우선 순위 0, 1, 2 번을 사용하겠다.
            for (ResolveInfo ri : res) {
                Log.e("[AppPicker] C App : ", ri.toString());
                int index;


                // API 28 and up ranks the photos package ahead of the gallery package; below 28
                // the order flips.
                if (Build.VERSION.SDK_INT >= 28) {
                    //API 28 이상에서는 구글 포토 -> 갤러리 우선순위 설정
                    if (isGooglePhotoApp(ri)) {
                        index = 0;
                    } else if (isGalleryApp(ri)) {
                        index = 1;
                    } else {
                        index = 2;
                    }

                } else {
                    //28 미만에서는 갤러리 -> 구글 포토 우선순위 설정
                    if (isGalleryApp(ri)) {
                        index = 0;
                    } else if (isGooglePhotoApp(ri)) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                }

                preferredApp[index] = ri;
            }

            for(int i = 0; i < 3; i++)
            {
                if(preferredApp[i] != null) {
                    Log.e("[AppPicker] P App : ", preferredApp[i].toString());
                    return preferredApp[i];
                }
            }
        }
        return null;

    }


    private static boolean isGalleryApp(ResolveInfo ri) {
        if (ri == null) return false;

        String packageName = ri.activityInfo.packageName;

        // Both substrings may appear anywhere in the package name; this is not a whole-name
        // comparison.
        return packageName.contains(GOOGLE_GALLERY_APP) && packageName.contains("android");
    }

    private static boolean isGooglePhotoApp(ResolveInfo ri) {
        if (ri == null) return false;

        String packageName = ri.activityInfo.packageName;

        if (GOOGLE_PHOTO_APP_PACKAGENAME.equals(packageName)) {
            return true;

        } else {
            // Besides the exact package constant, any package name containing both "photos" and
            // "google.android" also counts.
            return (packageName.contains(GOOGLE_PHOTO_APP) && packageName.contains("google.android"));
        }
    }

    public static boolean hasOfficialApp(List<ResolveInfo> pickChooser) {
        boolean result = false;

        // A null or empty list yields false, and null entries are skipped by the helpers' own null
        // checks.
        if (pickChooser != null && pickChooser.size() != 0) {
            for (ResolveInfo app : pickChooser) {
                if (isGalleryApp(app) || isGooglePhotoApp(app)) {
                    result = true;
                    break;
                }
            }

        } else {
            result = false;
        }

        return result;
    }

    /**
     * A non-empty list gives a "No GalleryApp" header, the device model and one line per entry;
     * otherwise the result is only the action followed by " : nothing".
     */
    public static String getAppInfosForLogging(List<ResolveInfo> resolveInfos, String action) {
        if (resolveInfos != null && resolveInfos.size() != 0) {
            StringBuilder sb = new StringBuilder();

            sb.append("No GalleryApp").append("\n")
                    .append(Build.MODEL).append('\n');

            for (ResolveInfo info : resolveInfos) {
                sb.append(info.toString()).append('\n');
            }

            return sb.toString();

        } else {
            return action + " : nothing";
        }
    }
}
