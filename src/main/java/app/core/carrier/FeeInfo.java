package app.core.carrier;

import java.util.ArrayList;
import java.util.List;

/** The fee table of a pay channel: the items the game can buy, by their number. */
public class FeeInfo {
    public final List<FeeItem> items = new ArrayList<FeeItem>();

    /**
     * Linear scan that returns the first item with that number, or null when none has it.
     */
    public FeeItem findItem(int number) {
        for (FeeItem item : items) {
            if (item.number == number) {
                return item;
            }
        }
        return null;
    }

    public static class FeeItem {
        public final int number;
        public final int price;
        public final String name;
        public final String id;

        public FeeItem(int number, int price, String name, String id) {
            this.number = number;
            this.price = price;
            this.name = name;
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
