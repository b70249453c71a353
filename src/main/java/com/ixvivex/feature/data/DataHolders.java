/*
 * Two int holders: each sets its value once in the constructor, and only CountHolder exposes it
 * through a getter.
 */
package com.ixvivex.feature.data;

public class DataHolders {


    public static class IntWrapper{
        private int value;

        public IntWrapper(int value) {
            this.value = value;
        }
    }

    public static class CountHolder {


        private int value = 0;

        public CountHolder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
