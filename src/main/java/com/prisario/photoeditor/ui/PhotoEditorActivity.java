/*
 * Runs the main photo editing screen. On every resume it decodes the source image off the UI
 * thread and loads it into a FilterStack that draws into the PhotoView. The undo, redo, save and
 * back buttons run helper runnables that read and write this activity's fields. A save opens
 * PhotoDetailActivity with request code 23, whose result either ends editing or restarts it on the
 * saved image. The filter and mosaic screens use request code 1 and return bytes to the registered
 * FilterResultListener.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.ImageLoadTask;
import com.prisario.photoeditor.photoeditor.action.CropAction;
import com.prisario.photoeditor.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.photoeditor.action.EffectAction;
import com.prisario.photoeditor.photoeditor.effect.FilterStack;
import com.prisario.photoeditor.view.ActionBar;
import com.prisario.photoeditor.view.EffectsBar;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.SpinnerProgressDialog;

import java.util.concurrent.Executors;

public class PhotoEditorActivity extends Activity {
   /**
    * Intent extra key under which encoded bitmap bytes are sent to and returned from the filter
    * and mosaic screens.
    */
   public static String BITMAP = "BITMAP";
   ActionBar mActionBar;
   FilterStack mFilterStack;
   EffectsBar effectsBar;
   /**
    * File name handed to BitmapSaveTask on every save while it keeps its value; it is cleared
    * before re-entering onCreate so that a new name is generated.
    */
   String mSaveFileName;
   /**
    * URI of the last saved image; when it is set and nothing is unsaved, back reopens its detail
    * view instead of finishing.
    */
   Uri mSaveUri;
   private Uri mSourceUri;
   private FilterResultListener onFilterResult;
   /**
    * SaveUriCallback and BackFinishRunnable use the literal 23, so the two must change together.
    */
   private final int REQUEST_DETAIL = 23;
   private SpinnerProgressDialog mSpinnerProgressDialog;
   private LinearLayout mSecondBar;
   private LinearLayout mTouchParent;
   /**
    * LoadResultCallback sets this to false when decoding returns null; back then leaves the screen
    * directly.
    */
   boolean loadSuccess = true;

   private Runnable createBackRunnable(EffectsBar bar) {
      return new BackRunnable(this, bar);
   }

   private Runnable createUndoRedoRunnable(boolean undo, EffectsBar bar) {
      return new UndoRedoRunnable(this, bar, undo);
   }

   /**
    * LoadResultCallback receives the decoded bitmap, and LoadDismissCallback hides the spinner
    * shown here once the stack has loaded it.
    */
   private void openPhoto() {
      showProgressDialog();
      LoadResultCallback callback = new LoadResultCallback(this);
      (new ImageLoadTask(this, callback)).executeOnExecutor(
              Executors.newCachedThreadPool(), new Uri[] { mSourceUri });
   }

   /**
    * Save runs the action bar's save operation; Discard closes the dialog and finishes without
    * saving.
    */
   final void showSaveDialog() {
      View contentView = getLayoutInflater().inflate(R.layout.dialog_save, null);
      Button saveButton = (Button)contentView.findViewById(R.id.dialog_save_button);
      Button discardButton = (Button)contentView.findViewById(R.id.dialog_discard_button);
      Dialog dialog = new Dialog(this, R.style.SaveDialogTheme);
      dialog.setContentView(contentView);
      dialog.setCancelable(true);
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mActionBar.doSaveOperation();
            dialog.dismiss();
         }
      });
      discardButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dialog.dismiss();
            PhotoEditorActivity.this.finish();
         }
      });
      dialog.show();
   }

   public void clearSecondBar() {
      if (mSecondBar != null && mSecondBar.getChildCount() > 0) {
         mSecondBar.removeAllViews();
      }

   }

   public Runnable createSaveRunnable(EffectsBar bar) {
      return new SaveRunnable(this, bar);
   }

   public void dismissProgressDialog() {
      if (mSpinnerProgressDialog != null) {
         mSpinnerProgressDialog.dismiss();
         mSpinnerProgressDialog = null;
      }

   }

   public ActionBar getPhotoActionBar() {
      return mActionBar;
   }

   public LinearLayout getSecondBar() {
      return mSecondBar;
   }

   public LinearLayout getTouchParent() {
      return mTouchParent;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Detail screen result with data present: any code other than RESULT_OK (-1) ends editing.
      // It returns the URI with a bucket_id equal to the hash of the lowercased save path.
      // RESULT_OK restarts editing on the returned image.
      if (requestCode == REQUEST_DETAIL && data != null) {
         Uri uri = data.getData();
         if (resultCode != RESULT_OK) {
            Intent result = new Intent();
            result.setData(uri);
            result.putExtra("bucket_id", BitmapSaveTask.savePath.toLowerCase().hashCode());
            this.setResult(-1, result);
            this.finish();
         } else {
            this.mSaveUri = uri;
            this.mSourceUri = uri;
            this.mSaveFileName = null;
            // Because mSourceUri is already set, onCreate keeps it instead of reading the intent,
            // and the null name makes it create a new one. The image itself is loaded by openPhoto
            // in the onResume that follows.
            this.onCreate(null);
            // These static flags outlive this instance, so they are cleared by hand to begin with
            // no tool mode active.
            DoodleAction.isDood = false;
            DoodleAction.isSign = false;
            EffectAction.isFinish = false;
            EffectAction.flag = false;
            CropAction.isCrop = false;
         }
      } else if (requestCode == 1) {
         if (data != null) {
            byte[] bytes = data.getByteArrayExtra(BITMAP);
            if (onFilterResult != null) {
               onFilterResult.onResult(bytes);
            }
         }

         this.mActionBar.postDelayed(new RememberStateRunnable(this), 100L);
      }

   }

   @Override
   public void onBackPressed() {
      // Leaving doodle mode shows the main undo and redo buttons (0 = VISIBLE) and hides the
      // doodle ones (8 = GONE).
      if (DoodleAction.isDood) {
         this.findViewById(R.id.redo).setVisibility(View.VISIBLE);
         this.findViewById(R.id.undo).setVisibility(View.VISIBLE);
         this.findViewById(R.id.doodle_undo).setVisibility(View.GONE);
         this.findViewById(R.id.doodle_redo).setVisibility(View.GONE);
         DoodleAction.isDood = false;
      }

      // With no loaded image, the system default handling closes the screen.
      if (!this.loadSuccess) {
         super.onBackPressed();
      } else {
         this.mActionBar.doBackOperation();
         // The reset is posted 300 ms later, after doBackOperation has returned.
         if (this.mFilterStack.hasChanges()) {
            this.mActionBar.postDelayed(new ResetFilterRunnable(this), 300L);
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.photo_editor);
      Intent intent = this.getIntent();
      // Read from the intent only once; onActivityResult presets it to restart on a saved image.
      if (this.mSourceUri == null) {
         this.mSourceUri = intent.getData();
      }

      if (this.mSaveFileName == null) {
         this.mSaveFileName = BitmapSaveTask.createFileName();
      }

      this.mSecondBar = (LinearLayout)this.findViewById(R.id.second_bar);
      this.mTouchParent = (LinearLayout)this.findViewById(R.id.touch_parent);
      this.mActionBar = (ActionBar)this.findViewById(R.id.action_bar);
      PhotoView photoView = (PhotoView)this.findViewById(R.id.photo_view);
      this.mFilterStack = new FilterStack(photoView, new ActionBarStateListener(this));
      this.effectsBar = (EffectsBar)this.findViewById(R.id.effects_bar);
      this.effectsBar.initialize(this.mFilterStack);
      // Each button runs its runnable through the EffectsBar first, which then calls back into the
      // activity-level step.
      this.mActionBar.setClickRunnable(R.id.undo, this.createUndoRedoRunnable(true, this.effectsBar));
      this.mActionBar.setClickRunnable(R.id.redo, this.createUndoRedoRunnable(false, this.effectsBar));
      this.mActionBar.setClickRunnable(R.id.save, this.createSaveRunnable(this.effectsBar));
      this.mActionBar.setClickRunnable(R.id.back, this.createBackRunnable(this.effectsBar));
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.mFilterStack.pause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.mFilterStack.resume();
      // Reloads the source image on every resume, including returns from the filter, mosaic and
      // detail screens.
      this.openPhoto();
   }

   /**
    * Ends doodle mode, closes the current tool, then takes a snapshot of the filter stack.
    */
   public void rememberState() {
      if (DoodleAction.isDood) {
         DoodleAction.isDood = false;
      }

      this.mActionBar.doBackOperation();
      this.mFilterStack.saveState();
   }

   public void setOnFilterResultListener(FilterResultListener listener) {
      this.onFilterResult = listener;
   }

   /**
    * Dismissing first means each call builds a fresh overlay in progress_parent, so two overlays
    * are never shown at once.
    */
   public void showProgressDialog() {
      this.dismissProgressDialog();
      if (this.mSpinnerProgressDialog == null) {
         this.mSpinnerProgressDialog = SpinnerProgressDialog.show((ViewGroup)this.findViewById(R.id.progress_parent));
      } else {
         this.mSpinnerProgressDialog.show();
      }

   }

   /**
    * The rendered bitmap goes to the filter screen, and the result comes back as request code 1.
    */
   public void startFilter() {
      this.mFilterStack.requestBitmap(new FilterStartCallback(this));
   }

   public void startMosaic() {
      this.mFilterStack.requestBitmap(new MosaicStartCallback(this));
   }
}
