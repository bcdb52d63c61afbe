package gpufilter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adjust.AdjustItem;
import filter.LookupFilterItem;
import filterset.FilterSet;
import hd.photo.video.selfie.camera.R;

/**
 * The colour filters of the editors' filter tool: "Original" (no filter) and 25 lookup filters in
 * five sets of five. getFilters(0) lists every filter, getFilters(n) the filters of set n - 1;
 * each list starts with the no-filter entry so a filter can be taken off again.
 */
public class GpuFilterFactory {

    private static final int[] FILTER_NAMES = {
            R.string.filter_name_0, R.string.filter_name_1, R.string.filter_name_2, R.string.filter_name_3,
            R.string.filter_name_4, R.string.filter_name_5, R.string.filter_name_6, R.string.filter_name_7,
            R.string.filter_name_8, R.string.filter_name_9, R.string.filter_name_10, R.string.filter_name_11,
            R.string.filter_name_12, R.string.filter_name_13, R.string.filter_name_14, R.string.filter_name_15,
            R.string.filter_name_16, R.string.filter_name_17, R.string.filter_name_18, R.string.filter_name_19,
            R.string.filter_name_20, R.string.filter_name_21, R.string.filter_name_22, R.string.filter_name_23,
            R.string.filter_name_24, R.string.filter_name_25};
    /**
     * The lookup table of each filter, also its thumbnail; index 0 is the thumbnail of "Original".
     */
    private static final int[] FILTER_TABLES = {
            R.drawable.filter_icon_0, R.drawable.filter_icon_1, R.drawable.filter_icon_2, R.drawable.filter_icon_3,
            R.drawable.filter_icon_4, R.drawable.filter_icon_5, R.drawable.filter_icon_6, R.drawable.filter_icon_7,
            R.drawable.filter_icon_8, R.drawable.filter_icon_9, R.drawable.filter_icon_10, R.drawable.filter_icon_11,
            R.drawable.filter_icon_12, R.drawable.filter_icon_13, R.drawable.filter_icon_14, R.drawable.filter_icon_15,
            R.drawable.filter_icon_16, R.drawable.filter_icon_17, R.drawable.filter_icon_18, R.drawable.filter_icon_19,
            R.drawable.filter_icon_20, R.drawable.filter_icon_21, R.drawable.filter_icon_22, R.drawable.filter_icon_23,
            R.drawable.filter_icon_24, R.drawable.filter_icon_25};
    private static final int[] SET_NAMES = {R.string.filter_set_classic, R.string.filter_set_film,
            R.string.filter_set_season, R.string.filter_set_nature, R.string.filter_set_mood};
    private static final int[] SET_COLORS = {0xFFFF8A65, 0xFF90A4AE, 0xFF81C784, 0xFF4FC3F7, 0xFFBA68C8};
    private static final int SET_SIZE = 5;

    private final Context context;
    private final AdjustItem noneFilter;
    private final List<FilterSet> filterSets = new ArrayList<>();
    private final List<List<AdjustItem>> setFilters = new ArrayList<>();

    public GpuFilterFactory(Context context) {
        this.context = context;
        noneFilter = new AdjustItem(context.getString(FILTER_NAMES[0]), FILTER_TABLES[0]);
        for (int set = 0; set < SET_NAMES.length; set++) {
            filterSets.add(new FilterSet(context.getString(SET_NAMES[set]), SET_COLORS[set]));
            List<AdjustItem> filters = new ArrayList<>();
            for (int i = 1 + set * SET_SIZE; i <= (set + 1) * SET_SIZE; i++) {
                filters.add(new LookupFilterItem(context, context.getString(FILTER_NAMES[i]), FILTER_TABLES[i]));
            }
            setFilters.add(filters);
        }
    }

    public List<FilterSet> getFilterSets() {
        return Collections.unmodifiableList(filterSets);
    }

    /**
     * @param position 0 for every filter, n for the filters of set n - 1
     */
    public List<AdjustItem> getFilters(int position) {
        List<AdjustItem> filters = new ArrayList<>();
        filters.add(noneFilter);
        if (position <= 0 || position > setFilters.size()) {
            for (List<AdjustItem> set : setFilters) {
                filters.addAll(set);
            }
        } else {
            filters.addAll(setFilters.get(position - 1));
        }
        return filters;
    }

    public AdjustItem getNoneFilter() {
        return noneFilter;
    }

    public AdjustItem getOriginalFilter() {
        return noneFilter;
    }

    public AdjustItem getDefaultFilter() {
        return noneFilter;
    }

    /**
     * The name of the filter whose thumbnail this is; empty for an unknown thumbnail.
     */
    public String getFilterName(int thumbResId) {
        for (int i = 0; i < FILTER_TABLES.length; i++) {
            if (FILTER_TABLES[i] == thumbResId) {
                return context.getString(FILTER_NAMES[i]);
            }
        }
        return "";
    }
}
