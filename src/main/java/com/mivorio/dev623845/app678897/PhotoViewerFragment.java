/*
 * Builds one photo page from its arguments: the texts go to the title and caption views, and the
 * image comes from the ThumbnailLoader. The image is shown at once on a cache hit, or later
 * through a ThumbnailRequest matched by the view's tag. The show-captions flag is the only state
 * that changes; it is saved with the instance and applied each time the view is made.
 */
package com.mivorio.dev623845.app678897;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

   private static final String ARG_PATH = "path";
   private static final String ARG_TITLE = "title";
   private static final String ARG_CAPTION = "caption";
   private static final String ARG_SHOW_CAPTIONS = "showCaptions";

   private ThumbnailLoader loader;
   private boolean showCaptions;
   private TextView titleView;
   private TextView captionView;

   public static PhotoViewerFragment newInstance(String path, String title, String caption,
         boolean showCaptions, ThumbnailLoader loader) {
      PhotoViewerFragment fragment = new PhotoViewerFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PATH, path);
      args.putString(ARG_TITLE, title);
      args.putString(ARG_CAPTION, caption);
      args.putBoolean(ARG_SHOW_CAPTIONS, showCaptions);
      fragment.setArguments(args);
      // Kept in a field, not the bundle, so it does not survive recreation; onCreate covers that
      // case.
      fragment.loader = loader;
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Saved state comes first so a caption toggle survives recreation; the texts and path are
      // still read from the arguments.
      Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
      showCaptions = state.getBoolean(ARG_SHOW_CAPTIONS, true);
      if(loader == null) {
         // restored by the system, which does not hand the loader on
         loader = ThumbnailLoader.getInstance(getActivity());
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.photo_page, container, false);
      Bundle args = getArguments();
      String path = args.getString(ARG_PATH);

      titleView = view.findViewById(R.id.title);
      captionView = view.findViewById(R.id.caption);
      titleView.setText(args.getString(ARG_TITLE));
      captionView.setText(args.getString(ARG_CAPTION));

      ImageView photo = view.findViewById(R.id.photo);
      // a long press offers the activity's context menu (set as wallpaper, share)
      registerForContextMenu(photo);
      // The tag marks the path this view waits for; clearing it after a cache hit marks the view
      // as done.
      photo.setTag(path);
      BitmapDrawable drawable = loader.loadDrawable(path, new ThumbnailRequest(photo, path));
      if(drawable != null) {
         photo.setImageDrawable(drawable);
         photo.setTag(null);
      }

      // No fade for a freshly made view.
      applyCaptions(false);
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared so that updateState, while no view exists, only stores the flag.
      titleView = null;
      captionView = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean(ARG_SHOW_CAPTIONS, showCaptions);
   }

   /**
    * Shows or hides the title and caption. A state given before the view exists applies when it is
    * made. With progress, the change fades.
    */
   public void updateState(boolean showCaptions, boolean progress) {
      this.showCaptions = showCaptions;
      // One check covers both views, since they are set and cleared together.
      if(titleView != null) {
         applyCaptions(progress);
      }
   }

   private void applyCaptions(boolean progress) {
      int visibility = showCaptions ? View.VISIBLE : View.GONE;
      for(View v : new View[] { titleView, captionView }) {
         // Only a view whose visibility changes fades, so repeating the current state does nothing
         // visible; showing GONE captions fades alpha from 0 to 1 over the platform's short
         // animation time.
         if(progress && v.getVisibility() != visibility) {
            AlphaAnimation fade = showCaptions ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            v.startAnimation(fade);
         }
         v.setVisibility(visibility);
      }
   }

}
