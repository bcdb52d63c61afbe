/*
 * Shows one page of mosaic brush choices as an eight-column grid. The int passed to create() picks
 * one of four fixed ranges of mosaic ids for the page. Selections and checked-state queries from
 * MosaicAdapter go to the MosaicFragment in the PhotoEditorActivity's editor container when
 * onAttach finds one, and otherwise to the host MosaicActivity. A MosaicChangedEvent from the app
 * bus makes the adapter redraw its check marks, so the page reflects selections made elsewhere.
 * onAttach must run before onBindView, because the grid setup and the listener both rely on the
 * activity it stores.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.MosaicAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.MosaicEntity;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import hd.photo.video.selfie.camera.R;
import event.MosaicChangedEvent;
import decoration.EdgeSpacingDecoration;

import org.greenrobot.eventbus.Subscribe;

public class MosaicPagerFragment extends BaseFragment {
    /**
     * Bundle key under which create() stores the page's group number and onBindView reads it back.
     */
    private static final String KEY_TYPE = "key_type";
    /**
     * Host activity cast in onAttach; it supplies context for the layout managers and spacing, and
     * it is the MosaicActivity that receives selections when no MosaicFragment was found.
     */
    private AppCompatActivity mActivity;
    private RecyclerView recyclerView;
    private MosaicAdapter mosaicAdapter;
    private List<MosaicEntity> mosaicEntities;
    /**
     * Group number from the arguments: 0, 1 and 2 select their own id ranges, and any other value
     * selects the last range, ids 60 to 63.
     */
    private int type;
    /**
     * Non-null only when the host is a PhotoEditorActivity whose editor container holds a
     * fragment; each listener callback uses this null check to choose between fragment and
     * activity.
     */
    private MosaicFragment mosaicFragment;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentMosaicPager;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Returning true asks the base class to register this fragment on the app bus, which
        // onRecentSticker needs in order to receive MosaicChangedEvent.
        return true;
    }

    /**
     * Builds a page with its group number in the arguments; onBindView reads them without a null
     * check, so pages should be made through this method.
     */
    public static MosaicPagerFragment create(int type) {
        MosaicPagerFragment fragment = new MosaicPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host kinds handled later are either checked against this field or cast from it.
        mActivity = (AppCompatActivity) context;
        if (mActivity instanceof PhotoEditorActivity) {
            // The lookup runs once at attach time, so the fragment must already be in the editor
            // container by then; if it is not, selections go to the activity instead.
            mosaicFragment = (MosaicFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container);
        }
    }

    @Override
    protected void onBindView(View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the page's root view, so taps on empty space are
        // not handed on to views behind the page.
        contextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Bundle bundle = getArguments();
        // Read here because getMosaicByType, called at the end of this method, depends on type
        // being set.
        type = bundle.getInt(KEY_TYPE);
        recyclerView = contextView.findViewById(ResourceIds.recyclerView);
        // Spacing from DensityUtil.dp2px for 4.0f, passed to EdgeSpacingDecoration for the gaps
        // around cells.
        int space = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(space));
        // Eight columns: the 20 items of group 0 fill rows of 8, 8 and 4, and the 4 items of the
        // last group fit in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 8));

        // Each callback chooses its target by the same null test, so selection, checked state and
        // current entity all come from one place for a given host.
        mosaicAdapter = new MosaicAdapter(mActivity, new MosaicAdapter.MosaicSelectListener() {
            @Override
            public void onMosaicSelected(MosaicEntity mosaicEntity) {
                if (mosaicFragment != null) {
                    mosaicFragment.setMosaicEntity(mosaicEntity);
                } else {
                    ((MosaicActivity) mActivity).setMosaicEntity(mosaicEntity);
                }
            }

            @Override
            public boolean isMosaicChecked() {
                if (mosaicFragment != null) {
                    return mosaicFragment.isEraser();
                }
                return ((MosaicActivity) mActivity).isEraser();
            }

            @Override
            public MosaicEntity getSelectedMosaic() {
                if (mosaicFragment != null) {
                    return mosaicFragment.getCurrentMosaicEntity();
                }
                return ((MosaicActivity) mActivity).getCurrentMosaicEntity();
            }
        });

        recyclerView.setAdapter(mosaicAdapter);
        // The list is built after the adapter is attached and is kept in mosaicEntities for this
        // page.
        mosaicEntities = getMosaicByType();
        mosaicAdapter.setMosaics(mosaicEntities);
    }

    /**
     * Builds a fresh list whose first constructor argument is a running id, so the four groups
     * together cover ids 0 to 63 with no overlap: group 0 has 20 entries (0 to 19), group 1 has 25
     * (20 to 44), group 2 has 15 (45 to 59) and the last has 4.
     */
    private List<MosaicEntity> getMosaicByType() {
        List<MosaicEntity> list = new ArrayList<>();
        if (type == 0) {
            // The first two entries of group 0 pass 0 as the third argument, where every other
            // entry passes a texture resource.
            list.add(new MosaicEntity(0, DrawableRes.mosaicThumb0, 0));
            list.add(new MosaicEntity(1, DrawableRes.mosaicThumb1, 0));
            list.add(new MosaicEntity(2, DrawableRes.mosaicThumb2, DrawableRes.mosaicTexture2));
            list.add(new MosaicEntity(3, DrawableRes.mosaicThumb3, DrawableRes.mosaicTexture3));
            list.add(new MosaicEntity(4, DrawableRes.mosaicThumb4, DrawableRes.mosaicTexture4));
            list.add(new MosaicEntity(5, DrawableRes.mosaicThumb5, DrawableRes.mosaicTexture5));
            list.add(new MosaicEntity(6, DrawableRes.mosaicThumb6, DrawableRes.mosaicTexture6));
            list.add(new MosaicEntity(7, DrawableRes.mosaicThumb7, DrawableRes.mosaicTexture7));
            list.add(new MosaicEntity(8, DrawableRes.mosaicThumb8, DrawableRes.mosaicTexture8));
            list.add(new MosaicEntity(9, DrawableRes.mosaicThumb9, DrawableRes.mosaicTexture9));
            list.add(new MosaicEntity(10, DrawableRes.mosaicThumb10, DrawableRes.mosaicTexture10));
            list.add(new MosaicEntity(11, DrawableRes.mosaicThumb11, DrawableRes.mosaicTexture11));
            list.add(new MosaicEntity(12, DrawableRes.mosaicThumb12, DrawableRes.mosaicTexture12));
            list.add(new MosaicEntity(13, DrawableRes.mosaicThumb13, DrawableRes.mosaicTexture13));
            list.add(new MosaicEntity(14, DrawableRes.mosaicThumb14, DrawableRes.mosaicTexture14));
            list.add(new MosaicEntity(15, DrawableRes.mosaicThumb15, DrawableRes.mosaicTexture15));
            list.add(new MosaicEntity(16, DrawableRes.mosaicThumb16, DrawableRes.mosaicTexture16));
            list.add(new MosaicEntity(17, DrawableRes.mosaicThumb17, DrawableRes.mosaicTexture17));
            list.add(new MosaicEntity(18, DrawableRes.mosaicThumb18, DrawableRes.mosaicTexture18));
            list.add(new MosaicEntity(19, DrawableRes.mosaicThumb19, DrawableRes.mosaicTexture19));
        } else if (type == 1) {
            list.add(new MosaicEntity(20, DrawableRes.mosaicThumb20, DrawableRes.mosaicTexture20));
            list.add(new MosaicEntity(21, DrawableRes.mosaicThumb21, DrawableRes.mosaicTexture21));
            list.add(new MosaicEntity(22, DrawableRes.mosaicThumb22, DrawableRes.mosaicTexture22));
            list.add(new MosaicEntity(23, DrawableRes.mosaicThumb23, DrawableRes.mosaicTexture23));
            list.add(new MosaicEntity(24, DrawableRes.mosaicThumb24, DrawableRes.mosaicTexture24));
            list.add(new MosaicEntity(25, DrawableRes.mosaicThumb25, DrawableRes.mosaicTexture25));
            list.add(new MosaicEntity(26, DrawableRes.mosaicThumb26, DrawableRes.mosaicTexture26));
            list.add(new MosaicEntity(27, DrawableRes.mosaicThumb27, DrawableRes.mosaicTexture27));
            list.add(new MosaicEntity(28, DrawableRes.mosaicThumb28, DrawableRes.mosaicTexture28));
            list.add(new MosaicEntity(29, DrawableRes.mosaicThumb29, DrawableRes.mosaicTexture29));
            list.add(new MosaicEntity(30, DrawableRes.mosaicThumb30, DrawableRes.mosaicTexture30));
            list.add(new MosaicEntity(31, DrawableRes.mosaicThumb31, DrawableRes.mosaicTexture31));
            list.add(new MosaicEntity(32, DrawableRes.mosaicThumb32, DrawableRes.mosaicTexture32));
            list.add(new MosaicEntity(33, DrawableRes.mosaicThumb33, DrawableRes.mosaicTexture33));
            list.add(new MosaicEntity(34, DrawableRes.mosaicThumb34, DrawableRes.mosaicTexture34));
            list.add(new MosaicEntity(35, DrawableRes.mosaicThumb35, DrawableRes.mosaicTexture35));
            list.add(new MosaicEntity(36, DrawableRes.mosaicThumb36, DrawableRes.mosaicTexture36));
            list.add(new MosaicEntity(37, DrawableRes.mosaicThumb37, DrawableRes.mosaicTexture37));
            list.add(new MosaicEntity(38, DrawableRes.mosaicThumb38, DrawableRes.mosaicTexture38));
            list.add(new MosaicEntity(39, DrawableRes.mosaicThumb39, DrawableRes.mosaicTexture39));
            list.add(new MosaicEntity(40, DrawableRes.mosaicThumb40, DrawableRes.mosaicTexture40));
            list.add(new MosaicEntity(41, DrawableRes.mosaicThumb41, DrawableRes.mosaicTexture41));
            list.add(new MosaicEntity(42, DrawableRes.mosaicThumb42, DrawableRes.mosaicTexture42));
            list.add(new MosaicEntity(43, DrawableRes.mosaicThumb43, DrawableRes.mosaicTexture43));
            list.add(new MosaicEntity(44, DrawableRes.mosaicThumb44, DrawableRes.mosaicTexture44));
        } else if (type == 2) {
            list.add(new MosaicEntity(45, DrawableRes.mosaicThumb45, DrawableRes.mosaicTexture45));
            list.add(new MosaicEntity(46, DrawableRes.mosaicThumb46, DrawableRes.mosaicTexture46));
            list.add(new MosaicEntity(47, DrawableRes.mosaicThumb47, DrawableRes.mosaicTexture47));
            list.add(new MosaicEntity(48, DrawableRes.mosaicThumb48, DrawableRes.mosaicTexture48));
            list.add(new MosaicEntity(49, DrawableRes.mosaicThumb49, DrawableRes.mosaicTexture49));
            list.add(new MosaicEntity(50, DrawableRes.mosaicThumb50, DrawableRes.mosaicTexture50));
            list.add(new MosaicEntity(51, DrawableRes.mosaicThumb51, DrawableRes.mosaicTexture51));
            list.add(new MosaicEntity(52, DrawableRes.mosaicThumb52, DrawableRes.mosaicTexture52));
            list.add(new MosaicEntity(53, DrawableRes.mosaicThumb53, DrawableRes.mosaicTexture53));
            list.add(new MosaicEntity(54, DrawableRes.mosaicThumb54, DrawableRes.mosaicTexture54));
            list.add(new MosaicEntity(55, DrawableRes.mosaicThumb55, DrawableRes.mosaicTexture55));
            list.add(new MosaicEntity(56, DrawableRes.mosaicThumb56, DrawableRes.mosaicTexture56));
            list.add(new MosaicEntity(57, DrawableRes.mosaicThumb57, DrawableRes.mosaicTexture57));
            list.add(new MosaicEntity(58, DrawableRes.mosaicThumb58, DrawableRes.mosaicTexture58));
            list.add(new MosaicEntity(59, DrawableRes.mosaicThumb59, DrawableRes.mosaicTexture59));
        } else {
            list.add(new MosaicEntity(60, DrawableRes.mosaicThumb60, DrawableRes.mosaicTexture60));
            list.add(new MosaicEntity(61, DrawableRes.mosaicThumb61, DrawableRes.mosaicTexture61));
            list.add(new MosaicEntity(62, DrawableRes.mosaicThumb62, DrawableRes.mosaicTexture62));
            list.add(new MosaicEntity(63, DrawableRes.mosaicThumb63, DrawableRes.mosaicTexture63));
        }
        return list;
    }

    /**
     * Every page instance registered on the bus receives this event, so a choice made on one page
     * updates the check marks on the others.
     */
    @Subscribe
    public void onRecentSticker(MosaicChangedEvent mosaicChangedEvent) {
        // Only check states are redrawn; the list built by getMosaicByType is left as it is.
        mosaicAdapter.refreshCheckStates();
    }
}
