/*
 * Splits a list into up to the requested number of consecutive pieces whose sizes differ by at
 * most one, with the larger pieces first.
 */
package cn.com.seltaria.aqstar.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {
    public static <T> List<List<T>> split(List<T> fromList, int expectCount) {
        int listSize = fromList.size();
        // No more pieces are made than there are elements, so each piece holds at least one.
        if (expectCount > listSize) {
            expectCount = listSize;
        }
        List<List<T>> resultList = new ArrayList<>();
        // nothing to split into (e.g. empty list)
        if (expectCount <= 0) {
            return resultList;
        }
        int remain = listSize % expectCount;
        int avg = listSize / expectCount;
        int cursor = 0;
        for (int i = 0; i < expectCount; i++) {
            List<T> subList;
            if (remain > 0) {
                // Each piece is a subList view backed by fromList. With 9 items into 6 pieces, avg
                // is 1 and remain is 3. The first three pieces take two items each, and cursor
                // shifts every later start by one per extra item. The result is
                // [1,2],[3,4],[5,6],[7],[8],[9].
                subList = fromList.subList(i * avg + cursor, (i + 1) * avg + cursor + 1);
                remain--;
                cursor++;
            } else {
                subList = fromList.subList(i * avg + cursor, (i + 1) * avg + cursor);
            }
            resultList.add(subList);
        }
        return resultList;
    }

    public static void main(String[] args) {
        List<Integer> list = Arrays.asList(1,2,3,4,5,6,7,8,9);
        List<List<Integer>> splitedList = split(list, 6);
        for (List<Integer> item : splitedList) {
            System.out.println(item);
        }
    }
}
