/*
 * Maps two balance constants to the integer codes 0 and 1 and back.
 */
package unnamed;

public enum BalanceFactor {
    LEFT_HEAVY(0),
    RIGHT_HEAVY(1);

    BalanceFactor(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order; any code other than 0 or 1 returns null, so callers must check.
     */
    public static BalanceFactor fromValue(int value) {
        for (BalanceFactor balance : BalanceFactor.values()) {
            if (balance.value == value) {
                return balance;
            }
        }

        return null;
    }

    final int value;
}
