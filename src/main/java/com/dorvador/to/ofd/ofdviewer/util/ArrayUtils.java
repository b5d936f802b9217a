/*
 * Collapses runs of equal page numbers, maps each original position to the index of its run, and
 * formats int arrays. When the input does not start with -1, an index from
 * calculateIndexesInDuplicateArray points into the result of deleteDuplicatedPages.
 */
package com.dorvador.to.ofd.ofdviewer.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {
    private ArrayUtils() {
    }

    public static int[] deleteDuplicatedPages(int[] pages) {
        List<Integer> result = new ArrayList<>();
        // -1 stands for "no previous page", so only adjacent repeats are dropped: [1,1,2,1] gives
        // [1,2,1], and a leading -1 is dropped as well.
        int last = -1;
        for (int page : pages) {
            if (last != page) {
                result.add(page);
            }
            last = page;
        }
        int arr[] = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            arr[i] = result.get(i);
        }
        return arr;
    }

    public static int[] calculateIndexesInDuplicateArray(int[] pageFilenames) {
        int index = 0;
        int indexes[] = new int[pageFilenames.length];
        if (pageFilenames.length != 0) {
            indexes[0] = index;
            // The index grows at each change of value, so [3,3,5,5,7] gives [0,0,1,1,2]; empty
            // input gives an empty array.
            for (int i = 1; i < pageFilenames.length; i++) {
                if (pageFilenames[i] != pageFilenames[i - 1]) {
                    index++;
                }
                indexes[i] = index;
            }
        }
        return indexes;
    }

    public static String arrayToString(int[] array) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        // An empty array yields "[]", and {1,2} yields "[1,2]" with no spaces.
        for (int i = 0; i < array.length; i++) {
            stringBuilder.append(array[i]);
            if (i != array.length - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
