/*
 * Edits one playlist's name, description and cover. initData reads the playlist id from the
 * arguments and asks the presenter to load it; the presenter hands the playlist back through
 * showPlaylist, which records the original values and fills the views. Tapping the cover row opens
 * an image picker (request 101), and tapping the title row opens PlaylistTitleActivity (request
 * 102). onActivityResult then writes the picked cover into the playlist object and the returned
 * title into tvTitle. The toolbar's save view leads to saveChanges, which copies the fields into
 * the playlist, sends it to the presenter and logs which fields changed.
 */
package com.galrifen.player.music.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrifen.player.R.id;
import com.galrifen.player.base.BaseTitleMvpFragment;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.mvp.presenter.PlaylistEditPresenter;
import com.galrifen.player.music.ui.activity.PlaylistTitleActivity;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.vmplayer.R;

import app.music.contract.PlaylistEditView;
import app.util.KeyboardUtils;
import app.util.Tracker;

import androidx.navigation.fragment.FragmentKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PlaylistEditFragment extends BaseTitleMvpFragment<PlaylistEditPresenter> implements PlaylistEditView {
   public static final PlaylistEditFragment.Companion Companion = new PlaylistEditFragment.Companion(null);
   /**
    * Save view placed in the toolbar by initDoneButton; onRightItemClick compares click targets
    * against its id.
    */
   public TextView tvDone;
   /**
    * Loaded playlist, null until showPlaylist runs; saveChanges and onActivityResult change this
    * object in place.
    */
   public Playlist playlist;
   public HashMap viewCache;
   /**
    * Shared by every cover load: it shows a placeholder while loading and on error, and crops the
    * image to fill the view.
    */
   public final RequestOptions requestOptions;
   /**
    * Values as loaded, empty until showPlaylist runs; saveChanges compares against them to decide
    * what changed.
    */
   public String originalName = "";
   public String originalCover = "";
   public String originalDescription = "";

   public PlaylistEditFragment() {
      RequestOptions options = (RequestOptions)((RequestOptions)((RequestOptions)(new RequestOptions()).placeholder(R.drawable.img_playlist_holder)).error(R.drawable.img_playlist_holder)).centerCrop();
      Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().placeho…list_holder).centerCrop()");
      this.requestOptions = options;
   }

   /**
    * Does nothing until a playlist has been loaded.
    */
   public final void saveChanges() {
      Playlist playlist = this.playlist;
      if(playlist != null) {
         TextView titleView = (TextView)this.getCachedView(id.tvTitle);
         Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
         // The name comes from tvTitle, which holds either the loaded name or the one returned
         // from the title screen.
         String name = titleView.getText().toString();
         EditText descriptionView = (EditText)this.getCachedView(id.edtDesc);
         Intrinsics.checkExpressionValueIsNotNull(descriptionView, "edtDesc");
         String description = descriptionView.getText().toString();
         playlist.setName(name);
         // A blank description is not written, so clearing the field keeps the old description,
         // and it counts as unchanged.
         if(!TextUtils.isEmpty(description)) {
            playlist.setDescription(description);
         }

         PlaylistEditPresenter presenter = this.getPresenter();
         if(presenter != null) {
            // The cover needs no copying here, because onActivityResult already set it on this
            // same playlist object.
            presenter.updatePlaylist2(playlist);
         }

         // Changed fields as digits: 1 name, 10 cover, 100 description
         int state = 0;
         if(!Intrinsics.areEqual((Object)playlist.getName(), (Object)this.originalName)) {
            state = 1;
         }

         if(!Intrinsics.areEqual((Object)playlist.getCover(), (Object)this.originalCover)) {
            state += 10;
         }

         // Example: a new name and a new description with the same cover give 1 + 100 = 101,
         // logged as the string 101; no changes log 0.
         int changes = !Intrinsics.areEqual((Object)playlist.getDescription(), (Object)this.originalDescription) ? state + 100 : state;
         Tracker.getInstance().track("playlist_edit", "state", String.valueOf(changes));
      }

   }

   @Override
   public PlaylistEditPresenter createPresenter() {
      return new PlaylistEditPresenter(this);
   }

   public View getCachedView(int viewId) {
      // Returns the view for viewId from the cache, or looks it up under the root view and stores
      // it. It returns null while no root view exists, and a stored null is searched again on the
      // next call.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            view = null;
         } else {
            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
         }
      }

      return view;
   }

   @Override
   public int getContentLayoutId() {
      return R.layout.fragment_playlist_edit;
   }

   @Override
   public void initData(Bundle savedInstanceState) {
      super.initData(savedInstanceState);
      Tracker.getInstance().track("page_view", "page", "playlist_edit");
      this.initDoneButton();
      Bundle arguments = this.getArguments();
      if(arguments == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         // Bundle.getLong returns 0 when the key is absent; Companion.createArguments is what sets
         // it.
         long playlistId = arguments.getLong("playlist_id");
         PlaylistEditPresenter presenter = this.getPresenter();
         if(presenter != null) {
            presenter.loadPlaylist(playlistId);
         }

         ((EditText)this.getCachedView(id.edtDesc)).post(new Runnable() {
            @Override
            public final void run() {
               ((EditText)PlaylistEditFragment.this.getCachedView(id.edtDesc)).requestFocus();
            }
         });
      }
   }

   public final void initDoneButton() {
      // A new TextView is made on each call, and it is the only right-side view handed to the
      // toolbar.
      this.tvDone = new TextView(this.getContext());
      TextView doneView = this.tvDone;
      if(doneView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvDone");
         throw null;
      } else {
         doneView.setText(this.getString(R.string.save));
         CommonToolBar toolBar = this.getToolBar();
         View[] rightViews = new View[1];
         TextView done = this.tvDone;
         if(done == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDone");
            throw null;
         } else {
            rightViews[0] = done;
            toolBar.setRightViews(rightViews);
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is Activity.RESULT_OK; 101 is the request code the cover row uses for the image picker.
      if(requestCode == 101 && resultCode == -1 && data != null) {
         Uri uri = data.getData();
         if(uri != null) {
            Intrinsics.checkExpressionValueIsNotNull(uri, "data.data ?: return");
            // Asks the content resolver for the picked image's file path in the _data column.
            String[] projection = new String[]{"_data"};
            Context context = this.getContext();
            if(context != null) {
               Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
               Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
               if(cursor != null) {
                  // Only the first row of the result is read.
                  cursor.moveToFirst();
                  String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                  Playlist playlist = this.playlist;
                  if(playlist != null) {
                     // The stored cover is the path with custom_cover appended, while the preview
                     // below loads the plain path.
                     playlist.setCover(path + "custom_cover");
                  }

                  FragmentActivity activity = this.getActivity();
                  if(activity != null) {
                     Glide.with(activity).load(path).apply(this.requestOptions).into((ImageView)this.getCachedView(id.ivCover));
                     // The cursor is closed after the preview load has been started.
                     cursor.close();
                     return;
                  }

                  Intrinsics.throwNpe();
                  throw null;
               }

               // With no cursor, a file: URI is used through its own path with the same suffix
               // added; any other scheme leaves the cover unchanged.
               if(Intrinsics.areEqual((Object)uri.getScheme(), (Object)"file")) {
                  Playlist playlist = this.playlist;
                  if(playlist != null) {
                     playlist.setCover(Intrinsics.stringPlus(uri.getPath(), (Object)"custom_cover"));
                  }

                  FragmentActivity activity = this.getActivity();
                  if(activity != null) {
                     Glide.with(activity).load(uri).apply(this.requestOptions).into((ImageView)this.getCachedView(id.ivCover));
                     return;
                  }

                  Intrinsics.throwNpe();
                  throw null;
               }
            } else {
               Intrinsics.throwNpe();
               throw null;
            }
         }
      } else if(requestCode == 102 && resultCode == -1 && data != null) {
         TextView titleView = (TextView)this.getCachedView(id.tvTitle);
         Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
         titleView.setText(data.getStringExtra("title"));
      }

   }

   @Override
   public void onRightItemClick(View v, int position) {
      Intrinsics.checkParameterIsNotNull(v, "v");
      int viewId = v.getId();
      TextView doneView = this.tvDone;
      if(doneView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvDone");
         throw null;
      } else {
         // A toolbar right-item click saves only when the clicked view's id matches tvDone's.
         if(viewId == doneView.getId()) {
            this.saveChanges();
         }

      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onPause() {
      super.onPause();
      // The soft keyboard is hidden whenever the screen pauses, not only on back.
      KeyboardUtils.hideKeyboard(this.getActivity());
   }

   @Override
   public void showLoading() {
      PlaylistEditView.MvpViewDefaults.showLoading(this);
   }

   @Override
   public void hideLoading() {
      PlaylistEditView.MvpViewDefaults.hideLoading(this);
   }

   @Override
   public void onViewReady() {
      ((LinearLayout)this.getCachedView(id.llCover)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            PlaylistEditFragment.this.startActivityForResult(intent, 101);
         }
      });
      ((LinearLayout)this.getCachedView(id.llTitle)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PlaylistTitleActivity.Companion companion = PlaylistTitleActivity.Companion;
            PlaylistEditFragment fragment = PlaylistEditFragment.this;
            TextView titleView = (TextView)fragment.getCachedView(id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
            // The current title is passed along so the title screen starts from it.
            companion.start(fragment, titleView.getText().toString(), 102);
         }
      });
   }

   @Override
   public void onBackClick() {
      KeyboardUtils.hideKeyboard(this.getActivity());
      // Hides the keyboard first, then navigates up one level in the navigation graph.
      FragmentKt.findNavController(this).navigateUp();
   }

   @Override
   public void showPlaylist(Playlist playlist) {
      Intrinsics.checkParameterIsNotNull(playlist, "playlist");
      // Originals are recorded before any edit, so saveChanges can tell what changed since the
      // load.
      this.playlist = playlist;
      this.originalCover = playlist.getCover();
      this.originalDescription = playlist.getDescription();
      this.originalName = playlist.getName();
      TextView titleView = (TextView)this.getCachedView(id.tvTitle);
      Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
      Playlist current = this.playlist;
      if(current == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         titleView.setText(current.getName());
         EditText descriptionView = (EditText)this.getCachedView(id.edtDesc);
         current = this.playlist;
         if(current == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            descriptionView.setText(current.getDescription());
            FragmentActivity activity = this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
               throw null;
            } else {
               // The preview uses getRealCover, while originalCover keeps getCover, which is the
               // value saveChanges compares.
               Glide.with(activity).load(playlist.getRealCover()).apply(this.requestOptions).into((ImageView)this.getCachedView(id.ivCover));
            }
         }
      }
   }

   /**
    * The playlist is saved: the editor closes the way the back icon closes it.
    */
   @Override
   public void showPlaylistLoaded() {
      this.onBackClick();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Builds the arguments initData reads, with the playlist id stored under playlist_id.
       */
      public final Bundle createArguments(long playlistId) {
         Bundle arguments = new Bundle();
         arguments.putLong("playlist_id", playlistId);
         return arguments;
      }
   }
}
