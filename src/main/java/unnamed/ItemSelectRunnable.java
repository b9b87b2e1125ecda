package unnamed;

/**
 * Posts the selected filter to the processor from the UI handler.
 */
final class ItemSelectRunnable implements Runnable {
    private final ItemClickListener clickListener;
    private final FilterType type;

    ItemSelectRunnable(ItemClickListener clickListener, FilterType type) {
        this.clickListener = clickListener;
        this.type = type;
    }

    public final void run() {
        // Revert is true when the item's current filter already equals this type, which holds
        // after the click handler updates it.
        this.clickListener.filterView.processor.reserveFilter(this.type,
                this.clickListener.filterView.mediaItem.filterType == this.type,
                this.type.ordinal());
    }
}
