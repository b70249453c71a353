/*
 * Lays out a video list as rows of three cells. The adapter counts rows rather than videos, and
 * each row is a horizontal LinearLayout of three inflated video_item cells. getView fills each
 * cell from the video at position*3+column: its name, an update or rating line, a pay badge, the
 * poster and an optional corner image. Cells past the end of the list are hidden. The update or
 * rating line stays hidden until the poster finishes loading, when imageListener finds it through
 * the poster's tag. Each cell's layout tag carries its VideoInfo for the shared click listener.
 */
package subject;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.ui.image.ImageLoadingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表adapter
 *
 */
public class VideoGridAdapter extends BaseAdapter {
	private Context context = null;
	private final int columns = 3;
	private DisplayImageOptions displayOptions;
	private List<String> titles = new ArrayList<String>();
	private boolean enabled = true;
	// 实际的视频列表数组
	private ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();

	/**
	 * Appends to the current list, which after setVideos is the caller's own list.
	 */
	public void addVideos(ArrayList<VideoInfo> videos) {
		this.videos.addAll(videos);
		this.notifyDataSetChanged();
	}

	public void setVideos(ArrayList<VideoInfo> videos) {
		this.videos = videos;
		this.notifyDataSetChanged();
	}

	private View.OnClickListener itemClickListener = null;

	/**
	 * Cells receive the listener only when a row is first built, so set it before the grid draws
	 * its rows.
	 */
	public void setOnItemClickListener(View.OnClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	public VideoGridAdapter(Context context) {
		this.context = context;

		// Sets the poster options: loading_normal for an empty URI, the cover placeholder while
		// loading and on failure, and caching in memory and on disc.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.loading_normal);
		builder.showStubImage(R.drawable.video_cover_loading).showImageOnFail(R.drawable.video_cover_loading).showImageOnLoading(R.drawable.video_cover_loading);
		builder.cacheInMemory(true).cacheOnDisc(true);
		displayOptions = builder.build();
	}

	/**
	 * 视频列表每一单元的holder 可以看做是GridView的一个item
	 * 实际GridView中会根据adapter中的item数量和grid的列数
	 * 自动生成多个ViewHolder的小格子，其中每一个小格子都是一个节目单元
	 *
	 */
	static public class GridItemHolder {
		public RelativeLayout itemLayout;
		public ImageView poster;
		public TextView nameText;
		public TextView episodesText;
		public ImageView payTypeImage;
		public ImageView subscriptImage;
	}

	@Override
	public int getCount() {
		// Rows round up: 7 videos give (7+2)/3 = 3 rows.
		return (videos.size() + columns - 1) / columns;
	}

	@Override
	public Object getItem(int a) {
		// Returns a copy of one row's videos; with 7 videos, row 2 holds only index 6.
		return new ArrayList<VideoInfo>(videos.subList(a * columns, Math.min(a * columns + columns, videos.size())));
	}

	@Override
	public long getItemId(int a) {
		return a;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 同一行的视频列表 用LinearLayout表示 里面放置多个GridItemHolder代表的视频节目
		LinearLayout gridRow = null;
		// One holder per column; the whole array is stored as the row's tag.
		GridItemHolder[] tmpholder = new GridItemHolder[columns];
		View view = null;

		// 从上而下去填充物体GridView的行
		if (null == convertView) {
			gridRow = new LinearLayout(context);
			gridRow.setOrientation(LinearLayout.HORIZONTAL);
			gridRow.setGravity(Gravity.CENTER);
			// 视频单元格    		    	
			for (int i = 0; i < columns; i++) {

				RelativeLayout gridItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_item, null);
				if (null != this.itemClickListener) { gridItem.setOnClickListener(itemClickListener); }
				// MATCH_PARENT width with weight 1 in a horizontal row splits the width equally
				// among the three cells.
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				gridItem.setLayoutParams(itemParams);
				GridItemHolder itemholder = new GridItemHolder();
				tmpholder[i] = itemholder;
				itemholder.itemLayout = gridItem;
				itemholder.nameText = (TextView) gridItem.findViewById(R.id.video_item_name);
				tmpholder[i].poster = (ImageView) gridItem.findViewById(R.id.video_item_poster);
				tmpholder[i].episodesText = (TextView) gridItem.findViewById(R.id.video_item_total_episodes);
				tmpholder[i].payTypeImage = (ImageView) gridItem.findViewById(R.id.pay_type_imageview);
				tmpholder[i].subscriptImage = (ImageView) gridItem.findViewById(R.id.video_item_subscript);


				gridRow.addView(gridItem);
			}

			gridRow.setTag(tmpholder);

		} else {
			gridRow = (LinearLayout) convertView;
			tmpholder = (GridItemHolder[]) convertView.getTag();
		}

		// Uses the same first, middle and last card backgrounds as the other lists; a single row
		// takes card_break_1.
		if (0 == position) {
			gridRow.setBackgroundResource(R.drawable.card_break_1);
		} else if (getCount() - 1 == position) {
			gridRow.setBackgroundResource(R.drawable.card_break_3);		
		} else {
			gridRow.setBackgroundResource(R.drawable.card_break_2);
		}


		int vcount = 0;
		if (null != videos) {
			vcount = videos.size();	
			for (int i = 0; i < columns; i++) {
				int videoindex = position * columns + i;
				if (videoindex < vcount) {
					// 同一排左边第一个和右边最后一个多设置一点左右边距，其他居中
					int leftx = (i == 0) ? 17 : 0;
					int rightx = (i == (columns - 1)) ? 17 : 0;
					if (0 == position) {
						tmpholder[i].itemLayout.setPadding(leftx, 30, rightx, 0);
					} else if (getCount() - 1 == position) {
						tmpholder[i].itemLayout.setPadding(leftx, 0, rightx, 0);
					} else {
						tmpholder[i].itemLayout.setPadding(leftx, 0, rightx, 0);
					}


					VideoInfo videoInfo = videos.get(videoindex);
					tmpholder[i].nameText.setText(videoInfo.getFullName());
					if (videoInfo.getCategory().equals("电视剧")) {
						String episode = String.format("更新至 %d 集", videoInfo.getCurrentEp());
						tmpholder[i].episodesText.setText(episode);
					} else { 
						float score = videoInfo.getRating();
						// A Douban rating is stored in tenths: 83 gives 8.3 and reads 豆瓣8.3分.
						if (0 != videoInfo.getDoubanRating()) {
							score = videoInfo.getDoubanRating()/10.0f;
							// 显示豆瓣评分
							tmpholder[i].episodesText.setText("豆瓣" + String.format("%.1f分", score));
						} else {
							tmpholder[i].episodesText.setText(String.format("%.1f 分", score));
						}

						// A score under 0.1, such as a zero rating, blanks the text, so it stays
						// hidden even after the poster loads.
						if (score < 0.1f) {
							tmpholder[i].episodesText.setText("");
						}
					}

					if( 0 != videoInfo.getPayType() ) {
						if( videoInfo.getPayType() == VideoInfo.VIDEO_PAY_TYPE_GITV_VIP || 
								videoInfo.getPayType() == VideoInfo.VIDEO_PAY_TYPE_CNTV_VIP ) {
							tmpholder[i].payTypeImage.setImageResource( R.drawable.detail_subscript_vip );
						} else {
							tmpholder[i].payTypeImage.setImageResource( R.drawable.detail_subscript_pay );
						}

						tmpholder[i].payTypeImage.setVisibility(View.VISIBLE);
					} else {
						tmpholder[i].payTypeImage.setVisibility( View.INVISIBLE );
					}

					// Hidden on every bind; onLoadingComplete shows it again if it holds text.
					tmpholder[i].episodesText.setVisibility(View.INVISIBLE);

					// set tag for matching when loading image complete.
					tmpholder[i].poster.setTag(tmpholder[i].episodesText);
					tmpholder[i].itemLayout.setTag(videoInfo);
					// onLoadingComplete casts the poster's tag to TextView, so that tag must stay
					// the text view set above.
					ImageLoader.getInstance().displayImage(videoInfo.getPosterUrl(), tmpholder[i].poster, displayOptions, this.imageListener);
					tmpholder[i].itemLayout.setVisibility(View.VISIBLE);
					// The corner image is hidden first, so a recycled cell never keeps a previous
					// video's image; only a TVMoreVideoInfo with a non-empty sub URL shows it.
					if( tmpholder[i].subscriptImage != null ) {
						tmpholder[i].subscriptImage.setVisibility(View.GONE);
						if( videoInfo instanceof TVMoreVideoInfo ) {
							TVMoreVideoInfo info = (TVMoreVideoInfo)videoInfo;
							if( info.getSubUrl() != null && info.getSubUrl().length() > 0 ) {
								tmpholder[i].subscriptImage.setVisibility(View.VISIBLE);				
								ImageLoader.getInstance().displayImage(info.getSubUrl(), tmpholder[i].subscriptImage);
							}
						}
					}
				} else {
					// INVISIBLE rather than GONE keeps empty cells' width, so a short last row
					// stays aligned with the rows above.
					tmpholder[i].itemLayout.setVisibility(View.INVISIBLE);
				}
			}	
		}

		return gridRow;
	}


	/**
	 * Only loading completion is handled; start, failure and cancel do nothing, so a failed poster
	 * leaves its text hidden, and empty text also stays hidden.
	 */
	ImageLoadingCallback imageListener = new ImageLoadingCallback() {


		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			TextView text = (TextView) view.getTag();
			if (false == text.getText().equals("")) {
				text.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
}
