package list.util;

import java.util.ArrayList;

public class ListUtils {

    /**
     * Fetches the item at the given index.
     * @param items the list to fetch from
     * @param index index to fetch
     * @return the item at the requested index
     */
    public static String fetchItem(ArrayList<String> items, int index) {
        // Same result as getItem; an index below zero or at size and above throws
        // IndexOutOfBoundsException.
        return getItem(items, index);
    }

    /**
     * adds an item to the list
     */
    public static void addItem(ArrayList<String> items, String item) {
        // Appends at the end, keeping duplicates and null values.
        items.add(item);
    }

    /**
     * read the item from the list
     */
    public static String getItem(ArrayList<String> items, int index) {
        return items.get(index);
    }

    /**
     * clears the list
     */
    public static void clearItems(ArrayList<String> items) {
        items.clear();
    }

    /**
     * count the amount of items in the list
     */
    public static int countItems(ArrayList<String> items) {
        return items.size();
    }
}
