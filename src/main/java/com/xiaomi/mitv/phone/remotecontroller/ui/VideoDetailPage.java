/*
 * Detail panel for one video. It inflates a layout with five titled sections (intro, score,
 * recommendations, directors, actors) and fills them from a MediaDetailInfo. show makes the page
 * visible and binds the data. bindData shows a section's title and content together when it has
 * data and hides both otherwise; a null info hides the whole page. Recommendation clicks reach
 * recommendSelectListener through RecommendItemClickListener, and hide also cancels loadTask when
 * one is set.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;
import com.xiaomi.mitv.phone.remotecontroller.c.PosterHelper;
import com.xiaomi.mitv.socialtv.common.net.request.BaseLoginTask;
import com.xiaomi.mitv.socialtv.common.net.info.MediaCiInfo;
import com.xiaomi.mitv.socialtv.common.net.info.MediaDetailInfo;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPage extends FrameLayout {

    private View introTitle;
    private View scoreTitle;
    private View recommendTitle;
    private View directorTitle;
    private View actorTitle;

    private TextView introContent;
    private FreezeGridView scoreGrid;
    private FreezeGridView recommendGrid;
    private FreezeGridView directorGrid;
    private FreezeGridView actorGrid;

    private ScorePairAdapter scoreAdapter;
    private PersonPairAdapter directorAdapter;
    private PersonPairAdapter actorAdapter;
    private RecommendAdapter recommendAdapter;

    private BaseLoginTask loadTask;
    /**
     * Package-private so RecommendItemClickListener can read it. It stays null until
     * setOnRecommendInfoSelectListener is called, and clicks are ignored until then.
     */
    ItemClickListener recommendSelectListener;

    /**
     * Every constructor builds the view tree right away, so all section views exist before show is
     * first called.
     */
    public VideoDetailPage(Context context) {
        super(context);
        initViews();
    }

    public VideoDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoDetailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void showViews(View title, View content) {
        title.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // Inflated with no parent and then added, so the layout root's own params are not applied
        // and addView gives it the frame's default params.
        View root = View.inflate(getContext(), LayoutResources.video_detail_page, null);
        addView(root);

        ScrollView scroll = (ScrollView)root.findViewById(IdResources.video_detail);
        scroll.setVerticalScrollBarEnabled(false);

        introTitle = root.findViewById(IdResources.video_intro_title);
        // Binds a drawable and a string resource to the section header. Each of the five sections
        // follows this pattern.
        PosterHelper.bindGroupItem(introTitle, DrawableIds.video_icon_intro, StringResIds.video_name_intro);
        introContent = (TextView)root.findViewById(IdResources.video_intro_content);
        // Spaces the intro lines at 1.5 times normal height, with no extra pixels added.
        introContent.setLineSpacing(0, 1.5f);

        scoreTitle = root.findViewById(IdResources.video_score_title);
        PosterHelper.bindGroupItem(scoreTitle, DrawableIds.video_icon_score, StringResIds.video_name_score);
        scoreGrid = (FreezeGridView)root.findViewById(IdResources.video_score_content);
        scoreAdapter = new ScorePairAdapter(getContext());
        scoreGrid.setAdapter(scoreAdapter);

        recommendTitle = root.findViewById(IdResources.video_recommend_title);
        PosterHelper.bindGroupItem(recommendTitle, DrawableIds.video_icon_recommend, StringResIds.video_name_recommend);
        recommendGrid = (FreezeGridView)root.findViewById(IdResources.video_recommend_content);
        recommendAdapter = new RecommendAdapter(getContext());
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this));

        directorTitle = root.findViewById(IdResources.video_director_title);
        PosterHelper.bindGroupItem(directorTitle, DrawableIds.video_icon_director, StringResIds.video_name_director);
        directorGrid = (FreezeGridView)root.findViewById(IdResources.video_director_content);
        directorAdapter = new PersonPairAdapter(getContext());
        directorGrid.setAdapter(directorAdapter);

        actorTitle = root.findViewById(IdResources.video_actor_title);
        PosterHelper.bindGroupItem(actorTitle, DrawableIds.video_icon_actor, StringResIds.video_name_actor);
        actorGrid = (FreezeGridView)root.findViewById(IdResources.video_actor_content);
        actorAdapter = new PersonPairAdapter(getContext());
        actorGrid.setAdapter(actorAdapter);
    }

    private void hideViews(View title, View content) {
        title.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    /**
     * Each section is decided on its own, so a detail with a description but no media info shows
     * only the intro block.
     */
    private void bindData(MediaDetailInfo info) {
        // A null detail hides the page, which also cancels any pending load task.
        if (info == null) {
            hide();
            return;
        }

        String desc = info.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            introContent.setText(desc);
            showViews(introTitle, introContent);
        } else {
            hideViews(introTitle, introContent);
        }

        MediaInfo media = info.getMediaInfo();
        // The score section appears whenever media info exists, even for a zero score. The grid
        // gets one pair built from the fixed label and the score.
        if (media != null) {
            double score = media.getScore();
            List<ScorePair> items = new ArrayList<ScorePair>();
            items.add(new ScorePair("多看：", score));
            showViews(scoreTitle, scoreGrid);
            scoreAdapter.setItems(items);
        } else {
            hideViews(scoreTitle, scoreGrid);
        }

        MediaCiInfo[] recommends = info.getRecommends();
        // The first four non-null entries are kept in order; e.g. [a, null, b, c, d, e] gives [a,
        // b, c, d]. If every entry is null, the section still shows with an empty grid.
        if (recommends != null && recommends.length > 0) {
            // at most 4 non-null recommendations are shown
            List<MediaCiInfo> items = new ArrayList<MediaCiInfo>();
            for (MediaCiInfo ci : recommends) {
                if (ci != null && items.size() < 4) {
                    items.add(ci);
                }
            }
            recommendAdapter.setItems(items);
            showViews(recommendTitle, recommendGrid);
        } else {
            hideViews(recommendTitle, recommendGrid);
        }

        // getDirectorList is used without a null check, so the media info must return a non-null
        // list. Each name becomes a PersonItem with an empty second field.
        if (media != null && media.getDirectorList().size() > 0 ) {
            List<PersonItem> items = new ArrayList<PersonItem>();
            for (String dir : media.getDirectorList()) {
                items.add(new PersonItem(dir, ""));
            }
            showViews(directorTitle, directorGrid);
            directorAdapter.setItems(items);
        } else {
            hideViews(directorTitle, directorGrid);
        }

        // Actors follow the same rule as directors: the section shows only for a non-empty list.
        if (media != null && media.getActorList().size() > 0) {
            List<PersonItem> items = new ArrayList<PersonItem>();
            for (String actor : media.getActorList()) {
                items.add(new PersonItem(actor, ""));
            }
            showViews(actorTitle, actorGrid);
            actorAdapter.setItems(items);
        } else {
            hideViews(actorTitle, actorGrid);
        }
    }

    /**
     * INVISIBLE keeps the page's space in the layout, unlike the GONE used for the inner sections.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Visibility is set before binding, so a null info, which bindData turns into hide, leaves the
     * page invisible.
     */
    public void show(MediaDetailInfo info) {
        setVisibility(View.VISIBLE);
        bindData(info);
    }

    /**
     * Replaces any earlier listener; passing null stops recommendation clicks from being reported.
     */
    public void setOnRecommendInfoSelectListener(ItemClickListener listener) {
        recommendSelectListener = listener;
    }
}
