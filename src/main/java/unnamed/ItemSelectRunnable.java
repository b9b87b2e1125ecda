package unnamed;

/**
 * Posts the selected filter to the processor from the UI handler.
 */
final class ItemSelectRunnable implements Runnable {
    private final ItemClickListener clickListener;
    private final FilterType type;
    private final boolean revert;

    ItemSelectRunnable(ItemClickListener clickListener, FilterType type) {
        this.clickListener = clickListener;
        this.type = type;
        this.revert = clickListener.filterView.mediaItem.filterType == type;
    }

    public final void run() {
        // Revert is true when the item's filter already equaled this type when this runnable
        // was created.
        this.clickListener.filterView.processor.reserveFilter(this.type,
                this.revert,
                this.type.ordinal());
    }
}
