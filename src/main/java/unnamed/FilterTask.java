/*
 * Work item FilterThread takes from the queue and runs with the retained original bitmap.
 */
package unnamed;

interface FilterTask {
    void process(SafeBitmap bitmap);
}
