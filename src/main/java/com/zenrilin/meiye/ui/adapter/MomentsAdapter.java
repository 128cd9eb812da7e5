/*
 * Lists moments feed entries with publisher name, date, avatar, expandable text and up to three
 * album thumbnails. Each bind first hides all three thumbnails and then shows one per album image,
 * up to three, so a recycled holder never keeps a previous entry's images. Tapping a thumbnail
 * opens PhotoViewer over the entry's whole album, starting at that thumbnail's index. Tapping
 * elsewhere on the row reports the row's current adapter position to the IndexCallback. The
 * callback and context reach a holder only when it is created.
 */
package com.zenrilin.meiye.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.model.fullImg.PicUrlBean;
import com.zenrilin.meiye.model.moments.ImageVo;
import com.zenrilin.meiye.model.moments.MomentsItemVo;
import com.zenrilin.meiye.utils.CircleImageView;
import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.ShowMoreTextView;
import com.zenrilin.meiye.utils.photoview.PhotoViewer;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends RecyclerView.Adapter<MomentsAdapter.MomentsViewHolder> {
    private List<MomentsItemVo> moments;
    private Context context;
    /**
     * Copied into holders at creation, so a later setListener affects only holders created
     * afterwards.
     */
    private IndexCallback listener;

    public MomentsAdapter(Context context, List<MomentsItemVo> moments) {
        this.moments = moments;
        this.context = context;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; onBindViewHolder assumes it is non-null.
        return moments == null ? 0 : moments.size();
    }

    @Override
    public MomentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MomentsViewHolder holder = new MomentsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment, parent, false));
        holder.listener = listener;
        holder.context = context;
        return holder;
    }

    @Override
    public void onBindViewHolder(MomentsViewHolder holder, int position) {
        holder.bind(context, moments.get(position), position);
    }

    static class MomentsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView publisherNameText;
        TextView publisherDateText;
        ShowMoreTextView contentText;
        ImageView momentImage1;
        ImageView momentImage2;
        ImageView momentImage3;
        CircleImageView avatarImage;
        IndexCallback listener;
        Context context;

        public MomentsViewHolder(View itemView) {
            super(itemView);
            // The holder itself handles whole-row taps, set once per holder rather than on each
            // bind.
            itemView.setOnClickListener(this);

            publisherNameText = (TextView) itemView.findViewById(R.id.tv_publisher_name);
            publisherDateText = (TextView) itemView.findViewById(R.id.tv_publisher_date);
            contentText = (ShowMoreTextView) itemView.findViewById(R.id.smtv_moment_content);
            momentImage1 = (ImageView) itemView.findViewById(R.id.iv_moment_1);
            momentImage2 = (ImageView) itemView.findViewById(R.id.iv_moment_2);
            momentImage3 = (ImageView) itemView.findViewById(R.id.iv_moment_3);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.civ_publisher_avatar);
        }

        public void bind(final Context context, final MomentsItemVo vo, int position) {
            publisherNameText.setText(vo.getNickName());
            publisherDateText.setText(vo.getCreateTime());
            contentText.setContent(vo.getTitle());
            // Reset first so the visible count matches this entry: two images show thumbnails 1
            // and 2 and leave 3 hidden, while an album of five still shows only three.
            momentImage1.setVisibility(View.GONE);
            momentImage2.setVisibility(View.GONE);
            momentImage3.setVisibility(View.GONE);
            if (vo.getAlbums() != null && vo.getAlbums().size() > 0) {
                if (vo.getAlbums().size() >= 1) {
                    momentImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(momentImage1.getContext(), vo.getAlbums().get(0).getImgUrl(), momentImage1);
                }
                if (vo.getAlbums().size() >= 2) {
                    momentImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(momentImage2.getContext(), vo.getAlbums().get(1).getImgUrl(), momentImage2);
                }
                if (vo.getAlbums().size() >= 3) {
                    momentImage3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(momentImage3.getContext(), vo.getAlbums().get(2).getImgUrl(), momentImage3);
                }
            }
            // Built from every album image, not only the three shown, with the same URL in both
            // the large and small fields, so the viewer can page through all of them. A null album
            // gives an empty list.
            final ArrayList<PicUrlBean> pics = new ArrayList<>();
            if (vo.getAlbums() != null) {
                for (ImageVo image : vo.getAlbums()) {
                    PicUrlBean picUrl = new PicUrlBean();
                    picUrl.imageBigUrl = image.getImgUrl();
                    picUrl.smallImageUrl = image.getImgUrl();
                    pics.add(picUrl);
                }
            }
            momentImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fourth argument is the tapped thumbnail's album index: 0 here, 1 and 2
                    // in the listeners below. This listener uses the list built during bind.
                    PhotoViewer.show(context, momentImage1, pics, 0, 4, 4, 3, true);
                }
            });
            momentImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the list from getAlbums() at tap time; this thumbnail is VISIBLE
                    // only when the album has at least two images, so a tap here means getAlbums()
                    // is non-null.
                    ArrayList<PicUrlBean> pics = new ArrayList<>();
                    for (ImageVo image : vo.getAlbums()) {
                        PicUrlBean picUrl = new PicUrlBean();
                        picUrl.imageBigUrl = image.getImgUrl();
                        picUrl.smallImageUrl = image.getImgUrl();
                        pics.add(picUrl);
                    }
                    PhotoViewer.show(context, momentImage2, pics, 1, 4, 4, 3, true);
                }
            });
            momentImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rebuild at tap time; this thumbnail is visible only when the album has
                    // three or more images.
                    ArrayList<PicUrlBean> pics = new ArrayList<>();
                    for (ImageVo image : vo.getAlbums()) {
                        PicUrlBean picUrl = new PicUrlBean();
                        picUrl.imageBigUrl = image.getImgUrl();
                        picUrl.smallImageUrl = image.getImgUrl();
                        pics.add(picUrl);
                    }
                    PhotoViewer.show(context, momentImage3, pics, 2, 4, 4, 3, true);
                }
            });
            ImageLoader.loadImage(avatarImage.getContext(), vo.getFace(), avatarImage);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the position at tap time and can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onIndexSelected(getAdapterPosition());
            }
        }
    }
}
