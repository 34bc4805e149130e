/*
 * Fills a RecyclerView with ImageView cells built in code, one per resource id in the given array,
 * so the item count is the array length and the cell at position N shows drawables[N]. Each cell
 * is created once with a fixed height, and binding only swaps its image.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** Grid cells that each show one drawable of the given list, in list order. */
public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.Holder> {
    private final Context context;
    private final int[] drawables;

    public ClockAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // 160 dp converted to pixels for the cell height, e.g. 320 px at density 2.0; the cast
        // drops any fraction.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
