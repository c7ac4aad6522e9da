package unnamed;

/** Told which row of a list popup was chosen. */
public interface OnListItemSelectListener {
    void onSelect(int position, String text);
}
