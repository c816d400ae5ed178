package com.tordeto.util;

public class GetImageIndex {
    private GetImageIndex() {
    }

    public static int getImageIndex(String email) {
        // 0 ~ 1999 사이의 정수를 리턴한다.
        int output = 0;

        // 각 바이트의 값을 더해서 일차 결과를 만든다.
        int sum = 0;
        byte[] bytes = email.getBytes();
        for( int i=0; i<bytes.length; i++) {
            // The mask keeps each byte in 0..255. After the loop, output holds the last byte.
            output = 0xff & bytes[i];
            sum += output;
        }
        // 합계에 마지막 바이트 값을 곱한다.
        output = sum * output;
        // For "ab", 97+98=195 and 195*98=19110, which mod 2000 gives 1110. Empty input gives 0.
        output = output % 2000;

        return output;
    }
}
