/*
 * Shows one page of stickers in a grid and hands the tapped sticker back to the calling activity.
 * newInstance stores the page index in the arguments, onCreate reads it back, and onCreateView
 * picks one of eight AppData sticker arrays for that page. StickerAdapter loads each drawable
 * resource id with Picasso. A tap decodes that resource to a bitmap, stores it in
 * AppData.selectedSticker, sets RESULT_OK and finishes the host activity, so the caller reads the
 * sticker from AppData and not from the result intent.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import sollelin.tattoo.photo.editor.R;

public class Fragment_Tatto extends Fragment {

    public static final String ARG_PAGE_KEY = "ARG_PAGE";

    private int page;
    GridView gridView;

    /**
     * Passing the page through the arguments Bundle rather than a field setter lets the framework
     * recreate the fragment with the same page, because onCreate reads it back from there.
     */
    public static Fragment_Tatto newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_KEY, page);
        Fragment_Tatto fragment = new Fragment_Tatto();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt(ARG_PAGE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comman, container, false);
        gridView = rootView.findViewById(R.id.grid);
        // Pages 0 to 7 map to stickerSet1 to stickerSet8. Any other page leaves the grid with no
        // adapter, so the grid shows nothing.
        switch (page) {
            case 0:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet1));
                break;
            case 1:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet2));
                break;
            case 2:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet3));
                break;
            case 3:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet4));
                break;
            case 4:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet5));
                break;
            case 5:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet6));
                break;
            case 6:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet7));
                break;
            case 7:
                gridView.setAdapter(new StickerAdapter(getActivity(), AppData.stickerSet8));
                break;
        }
        return rootView;
    }

    public class StickerAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        int[] stickers;

        public StickerAdapter(Context context, int[] stickers) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.stickers = stickers;

        }

        @Override
        public int getCount() {
            return stickers.length;
        }

        /**
         * getItem and getItemId return placeholders. The adapter is only read by position, through
         * getCount and getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Rows are reused when the grid passes back a convertView, so only the first visible
            // rows are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_row, null);
            }

            final ImageView imageView = convertView.findViewById(R.id.img_sticker);
            Picasso.with(context).load(stickers[position]).into(imageView);
            // The listener is replaced on every bind, so the captured position always matches the
            // sticker this row now shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setBackgroundColor(Color.GRAY);
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(), stickers[position]);
                    // The bitmap is decoded again from the resource instead of being taken from
                    // the ImageView. It is published through the static AppData field, because the
                    // empty result intent carries nothing.
                    AppData.selectedSticker = new BitmapDrawable(getResources(), bitmap);
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.stay,
                            R.anim.slide_down);
                }
            });

            return convertView;
        }
    }
}
