/*
 * Lets the user pick a poster template, puts the activity's current bitmap into its frame and
 * hands the rendered poster back. Template types come from ArtConfigLoader and are shown both as a
 * horizontal strip and as ViewPager pages whose positions match. The strip and pager stay in step
 * through currentPager, and each page selection refreshes that page's items and gives its list to
 * the vertical drawer. setTemplate decodes the chosen template's frame and resizes the poster view
 * to the frame's shape. Saving renders at the output size from AppSettings on a background thread;
 * without a template, save just leaves. A TemplateUpdateEvent reloads the config and rebuilds the
 * pages.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.ui.template.poster.PosterPagerAdapter;
import com.prisario.photoeditor.ui.template.poster.PosterPagerItem;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.VerticalDrawerLayout;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.template.PosterView;
import com.lb.library.DensityUtil;

import statistics.CameraStatistics;

import app.onlineconfig.ArtConfigLoader;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import executor.BackgroundExecutor;

import event.TemplateUpdateEvent;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;

public class PosterFragment extends BaseFragment implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private Bitmap mCurrentBitmap;
    private VerticalDrawerLayout verticalDrawerLayout;
    private PosterView posterView;
    private TemplateBean templateBean;
    /**
     * Index of the selected type. Both the pager listener and a strip tap set it before refreshing
     * the strip's highlights.
     */
    private int currentPager;
    /**
     * Stays null until setTemplate runs; save uses null to mean nothing was changed.
     */
    private TemplateBean.Template currentTemplate;
    private RecyclerView rvType;
    private TemplateTypeAdapter typeAdapter;
    private CenterLayoutManager centerLayoutManager;
    private ViewPager viewPager;
    /**
     * Kept in a field so it can be called directly after the first layout and after a template
     * update, not only by the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PosterPagerAdapter posterPagerAdapter;
    private EditFrameLayout contentView;

    /**
     * Returns true so the fragment is registered on the app event bus, which is how
     * onTemplateUpdate receives its event.
     */
    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentPoster;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root consumes every touch so taps do not fall through to the editor views
        // underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBitmap = mActivity.getCurrentBitmap();
        verticalDrawerLayout = view.findViewById(ResourceIds.verticalDrawerLayout);
        contentView = view.findViewById(ResourceIds.layoutContent);
        posterView = view.findViewById(ResourceIds.posterView);
        view.findViewById(ResourceIds.back).setOnClickListener(this);
        view.findViewById(ResourceIds.save).setOnClickListener(this);
        // Sized once now and again each time the content view reports a new size.
        setPosterViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                setPosterViewSize();
            }
        });

        templateBean = ArtConfigLoader.loadTemplateConfig(mActivity);
        rvType = view.findViewById(ResourceIds.rvType);
        // Sets 8 dp of spacing between and around the strip's items.
        int space = DensityUtil.dp2px(mActivity, 8f);
        rvType.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rvType.setLayoutManager(centerLayoutManager);
        typeAdapter = new TemplateTypeAdapter(mActivity);
        rvType.setAdapter(typeAdapter);
        viewPager = view.findViewById(ResourceIds.viewPager);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard skips the strip update when the page did not change, as happens with
                // the first-layout call, template updates and strip taps, which already set
                // currentPager.
                if (currentPager != position) {
                    currentPager = position;
                    typeAdapter.notifySelectionChanged();
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), position);
                }

                // Runs even for an unchanged page, so every call reloads the page's items and
                // re-attaches its list to the drawer.
                PosterPagerItem item = (PosterPagerItem) posterPagerAdapter.getItem(position);
                if (item != null) {
                    item.refreshData();
                    // The cast relies on each page's content view being a RecyclerView.
                    verticalDrawerLayout.setRecyclerView((RecyclerView) item.getContentView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        posterPagerAdapter = new PosterPagerAdapter(mActivity, this);
        viewPager.setAdapter(posterPagerAdapter);
        posterPagerAdapter.setTemplateBean(templateBean);
        // Page 0 is set without animation and its selection is delivered once the pages exist, so
        // its items load. currentPager starts at 0, so the type strip already shows the first type
        // as selected.
        viewPager.setCurrentItem(0, false);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
        // Asks for an updated template config after the local one is shown; onTemplateUpdate
        // reloads from ArtConfigLoader when a TemplateUpdateEvent arrives.
        ArtConfigLoader.requestTemplateConfig();
    }

    /**
     * Posted so the content view has its size. Needs mCurrentBitmap whenever no frame is set yet.
     * Example: a 1080x1500 content view (0.72) and a 3000x4000 bitmap (0.75) take the else branch,
     * giving width 1080 and height 1080 / 0.75 = 1440.
     */
    private void setPosterViewSize() {
        posterView.post(new Runnable() {
            @Override
            public void run() {
                // The view becomes visible only here, once its size can be worked out.
                posterView.setVisibility(View.VISIBLE);
                // Fit the poster view inside the content view, keeping the frame's aspect ratio once a
                // template is chosen and the bitmap's before that
                Bitmap ratioBitmap = posterView.getFrameBitmap() != null ? posterView.getFrameBitmap() : mCurrentBitmap;
                float contentRatio = (float) contentView.getWidth() / contentView.getHeight();
                float bitmapRatio = (float) ratioBitmap.getWidth() / ratioBitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
                if (contentRatio > bitmapRatio) {
                    layoutParams.height = contentView.getHeight();
                    layoutParams.width = (int) (contentView.getHeight() * bitmapRatio);
                } else {
                    layoutParams.width = contentView.getWidth();
                    layoutParams.height = (int) (contentView.getWidth() / bitmapRatio);
                }
                posterView.setLayoutParams(layoutParams);
                // The current frame is passed back in, and it is still null before any template is
                // chosen.
                posterView.setBitmaps(mCurrentBitmap, posterView.getFrameBitmap());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.back) {
            onBackPressed();
        } else if (id == ResourceIds.save) {
            // With no template chosen nothing was changed, so save leaves without rendering.
            if (currentTemplate == null) {
                onBackPressed();
                return;
            }
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Example: an output size of 2048 and a 900x1200 poster view give scale 2048 /
                    // 900 ≈ 2.2756 and a height of (int) (1200 * 2.2756) = 2730.
                    int desireSize = AppSettings.getInstance().getOutputSize();
                    float scale = desireSize * 1f / posterView.getWidth();
                    Bitmap bitmap = posterView.createBitmap(scale, desireSize, (int) (posterView.getHeight() * scale));
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        CameraStatistics.release();
        super.onDestroyView();
    }

    public TemplateBean.Template getCurrentTemplate() {
        return currentTemplate;
    }

    /**
     * Decodes the file named "frame" in the template's unzip folder and fits the poster view the
     * same way setPosterViewSize does. Unlike that method, it runs at once rather than posted, so
     * the content view must already be laid out.
     */
    public void setTemplate(TemplateBean.Template template) {
        currentTemplate = template;
        Bitmap frameBitmap = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        float contentRatio = (float) contentView.getWidth() / contentView.getHeight();
        float bitmapRatio = (float) frameBitmap.getWidth() / frameBitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        if (contentRatio > bitmapRatio) {
            layoutParams.height = contentView.getHeight();
            layoutParams.width = (int) (contentView.getHeight() * bitmapRatio);
        } else {
            layoutParams.width = contentView.getWidth();
            layoutParams.height = (int) (contentView.getWidth() / bitmapRatio);
        }
        posterView.setLayoutParams(layoutParams);
        posterView.setBitmaps(mCurrentBitmap, frameBitmap);
    }

    /**
     * Reloads the config, redraws the type names and rebuilds the pager's pages from the new bean.
     */
    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        templateBean = ArtConfigLoader.loadTemplateConfig(mActivity);
        typeAdapter.notifyDataSetChanged();
        posterPagerAdapter.setTemplateBean(templateBean);
        // The pages were rebuilt, so the current one is selected again for its items and the drawer.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Reads templateBean from the fragment on every bind, so replacing that field and notifying is
     * enough to show a new config.
     */
    private class TemplateTypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        private Context context;

        public TemplateTypeAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemTemplateType, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * The "select" payload only re-applies the selected state and leaves the text as it is.
         * Without a payload, super falls back to the full two-argument bind.
         */
        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshSelectState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Shows no types until a config has loaded.
            return templateBean == null ? 0 : templateBean.getTypes().size();
        }

        /**
         * Touches every row with the "select" payload, so each row re-checks its highlight against
         * currentPager without re-setting its text.
         */
        private void notifySelectionChanged() {
            notifyItemRangeChanged(0, getItemCount(), "select");
        }
    }

    private class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ResourceIds.tvType);
            itemView.setOnClickListener(this);
        }

        /**
         * The row text is the localized name that LocalizedNames returns for the type at this
         * position.
         */
        private void bind(int adapterPosition) {
            tvType.setText(LocalizedNames.getName(mActivity, templateBean.getTypes().get(adapterPosition).getType()));
            refreshSelectState(adapterPosition);
        }

        /**
         * currentPager is set before setCurrentItem. The pager's listener then finds it equal and
         * only refreshes the page's items, so the strip is updated once, here.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (currentPager != adapterPosition) {
                currentPager = adapterPosition;
                viewPager.setCurrentItem(currentPager, false);
                typeAdapter.notifySelectionChanged();
                centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), adapterPosition);
            }
        }

        /**
         * A row is highlighted exactly when its position equals currentPager.
         */
        public void refreshSelectState(int adapterPosition) {
            tvType.setSelected(currentPager == adapterPosition);
        }
    }
}
