/*
 * Picks, captures and crops images, and returns the result to the caller through setResult. The
 * launching Intent's imageType decides the flow. Type 2 opens the camera and returns the photo
 * path with result 102. Type 0 opens the camera and then the crop fragment, which returns a Base64
 * JPEG through ImageHolder with result 101. Other values start a StorageLoadTask on a background
 * thread for folder and grid browsing. Fragments report back through the listener interfaces; each
 * handler swaps fragments in image_frame and sets mode, which onBackPressed reads. Selected paths
 * live in the static selectedImagePaths, which every onCreate resets.
 */
package com.vallarex.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.helper.ImageHolder;
import com.vallarex.app.fragment.ImageCropFragment;
import com.vallarex.app.fragment.ImageCropListener;
import com.vallarex.app.fragment.ImageDirFragment;
import com.vallarex.app.fragment.ImageDirListener;
import com.vallarex.app.fragment.ImageFolderListener;
import com.vallarex.app.fragment.ImageGridFragment;
import com.vallarex.app.fragment.ImageSelectListener;
import com.vallarex.app.fragment.SelectedImagesFragment;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.app.framework.util.JsonUtil;
import com.vallarex.app.ui.imageSelect.ImageFloder;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.nktt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ImageActivity extends BaseActivity implements ImageDirListener,ImageFolderListener,ImageSelectListener,ImageCropListener {

	/**
	 * Public static shared state. onCreate replaces it with a new empty list on each launch, so
	 * selections never carry over from an earlier launch.
	 */
	public static List<String> selectedImagePaths; 
	public static int selectionCount = 0;
	/**
	 * Read from the Intent only when imageType is 3; otherwise it keeps whatever value it already
	 * held.
	 */
	public static int maxCount = 0;

	String currentPath; 
	HashSet<String> seenPaths = new HashSet<String>();
	/**
	 * Set to 0 for the grid, 2 for crop and 3 for the preview. onBackPressed treats only 3
	 * specially.
	 */
	int mode = 0;   
	List<ImageFloder> folders = new ArrayList<ImageFloder>();
	List<String> folderNames = new ArrayList<String>();
	int state = 0;
	/**
	 * One fixed file is both the camera output and the cropped JPEG destination, so each capture
	 * or crop overwrites the previous one.
	 */
	private String cameraPath = DownloadPathUtils.getDownloadPath(ImageActivity.this) + "/imageCamera.jpg";
	private int imageType = 0;
	private int quality = 100;
	/**
	 * Size of the selection when the preview opened. It is the denominator in the "n/total" title.
	 */
	private int totalCount = 0;

	ImageGridFragment gridFragment;
	ImageCropFragment cropFragment;
	SelectedImagesFragment previewFragment;

	private ImageFloder currentFolder;
	ProgressDialog loadingDialog;
	RelativeLayout backLayout;
	ImageButton selectButton; 
	TextView dirTitle;
	private TextView backTitle;
	private TextView cancelView;
	ImageDirFragment dirFragment;

	Handler handler = new ImageHandler(this);

	/**
	 * 设置顶部显示内容
	 * @param isDir 是否目录选择
	 * @Description  updateTopBar()
	 * @return void
	 */
	private void updateTopBar(boolean isDir){
		// isDir true shows cancel, hides the select button and restores the folder title and back
		// label. false only swaps the two buttons and leaves the titles unchanged.
		cancelView.setVisibility(isDir?View.VISIBLE:View.GONE);
		selectButton.setVisibility(isDir?View.GONE:View.VISIBLE);
		if(isDir){
			dirTitle.setText("最近照片");
			backTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取相关参数
	 * @Description  readIntentExtras()
	 * @return void
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		// Extras are read as Serializable and unboxed, so if imageType or the quailty extra is
		// absent, unboxing null throws.
		imageType = (Integer)intent.getSerializableExtra("imageType");
		quality = (Integer)intent.getSerializableExtra("quailty");
		if(imageType == 3){
			maxCount = (Integer)intent.getSerializableExtra("maxCount");
		}
	}

	/**
	 * 初始化相关视图
	 * @Description  initViews()
	 * @return void
	 */
	private void initViews() {    
		dirTitle = (TextView)findViewById(R.id.dir_title);
		backTitle = (TextView)findViewById(R.id.back_title);
		backLayout = (RelativeLayout)findViewById(R.id.backImage);
		selectButton = (ImageButton)findViewById(R.id.id_item_select);
		cancelView = (TextView)findViewById(R.id.iv_cancel);
		if(folders != null && folders.size() > 0 && imageType!=0){
			backLayout.setVisibility(View.VISIBLE);
		}else{
			backLayout.setVisibility(View.GONE);
		}
		cancelView.setOnClickListener(new ImageCancelListener(this));
		selectButton.setOnClickListener(new ImageSelectClickListener(this));
		backLayout.setOnClickListener(new ImageBackListener(this));
	} 

	/**
	 * 通过Task加载数据
	 * @Description  loadImages()
	 * @return void
	 */
	private void loadImages() { 
		// 1 判断是否存在SD卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, a toast is shown and nothing loads; the activity
			// stays open.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		} 
		// 显示进度条
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");  
		// Scanning runs off the main thread in a StorageLoadTask built with this activity, while
		// the progress dialog stays up.
		new Thread(new StorageLoadTask(this)).start();
	}

	/**
	 * 显示当前文件夹的图片。
	 * @return void
	 */
	final void showImageGrid(){   

		Bundle bundle = new Bundle();
		// currentFolder must be set first, as onFolderSelected does. It is passed as a
		// Serializable, and its name becomes the title.
		bundle.putSerializable("imageFloder", currentFolder);
		bundle.putInt("imageType", imageType);
		gridFragment = new ImageGridFragment();  
		gridFragment.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.addToBackStack(null); 
		fragmentTransaction.add(R.id.image_frame, gridFragment).commit();  
		dirTitle.setText(currentFolder.getName()); 
		backTitle.setVisibility(View.VISIBLE);
		if(backLayout != null){
			backLayout.setVisibility(View.VISIBLE); 
		}
		mode = 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState,2);
		setContentView(R.layout.image_activity); 
		this.setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.navigation_bg));
		View navigationLayout = findViewById(R.id.navigation);
		ViewGroup.LayoutParams param = navigationLayout.getLayoutParams();
		param.height = ScreenUtil.getEstimatedNavigationHeight();
		selectionCount = 0;
		selectedImagePaths = new LinkedList<String>(); 
		readIntentExtras();
		initViews();  
		// Types 2 and 0 both launch the camera writing to cameraPath. They differ only in request
		// code (2 vs 4), which onActivityResult uses to choose between returning the path and
		// cropping.
		if(imageType == 2){
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
			this.startActivityForResult(takePhotoIntent, 2); 
		}else if(imageType == 0){
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
			this.startActivityForResult(takePhotoIntent, 4); 
		}else{
			loadImages();    
		}

	}


	@Override
	public void onFolderSelected(ImageFloder folder) {
		//let dirFragment detach
		if(dirFragment != null){
			// Removes the directory fragment before the grid is added, so the folder list does not
			// stay under it.
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(dirFragment).commit();
		}
		currentFolder = folder;
		showImageGrid();
	}

	@Override
	public void onImageSelected(int selectedNumber, String selectedImage) {
		// The title shows the position over the preview size; selecting the 2nd of 5 images gives
		// "2/5".
		dirTitle.setText(selectedNumber+"/"+totalCount);
		currentPath = selectedImage;
		// The lower-cased path is looked up in selectedImagePaths, and the select icon is set to
		// selected or unselected to match.
		if(selectedImagePaths.contains(currentPath.toLowerCase())){ 
			selectButton.setImageResource(R.drawable.pictures_selected);
		}else{
			selectButton.setImageResource(R.drawable.picture_unselected);
		}
	}


	@Override
	public void onConfirmSelection(){ 
		Intent intent = getIntent();
		// The selection goes back as a JSON string under imagePathList with code 102, reusing the
		// launching Intent as the result.
		intent.putExtra("imagePathList", JsonUtil.toJson(selectedImagePaths));
		setResult(102, intent);  
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a cancelled or failed result, camera-only types 0 and 2 finish at once, while
		// browsing types stay open.
		if(resultCode != RESULT_OK){
			if(imageType == 0 || imageType == 2){
				finish();
			}
			return;
		}
		switch (requestCode) {
		case 2:
			// Request 2: the captured file path is added and returned directly, without cropping.
			selectedImagePaths.add(cameraPath);
			onConfirmSelection();

			break;
		case 4:
			// Request 4: the capture goes to the crop fragment with the current imageType.
			onMoveCropRequested(cameraPath,imageType);
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onBackPressed() { 
		// Back leaves only the preview (mode 3): it is removed, the grid refreshes its selection
		// marks and the top bar returns to the folder view. Any other mode finishes the activity.
		if(this.mode == 3){ 
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(previewFragment).commit();
			mode = 0; 
			gridFragment.refreshSelection();
			updateTopBar(true);
		}else{
			finish();
		}
	}

	@Override
	public void onMoveCropRequested(String imagePath, int imageType) { 
		// The grid is removed so that the crop fragment is the only one shown in image_frame.
		if(gridFragment != null){
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(gridFragment).commit();
		} 
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", imagePath);
		bundle.putInt("imageType", imageType); 
		cropFragment = new ImageCropFragment();  
		cropFragment.setArguments(bundle); 

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.addToBackStack(null); 
		// This can be reached from onActivityResult, where a plain commit throws if the state was
		// already saved; allowing state loss avoids that.
		fragmentTransaction.add(R.id.image_frame, cropFragment).commitAllowingStateLoss();  
		dirTitle.setText("移动和裁剪"); 
		backTitle.setVisibility(View.GONE);
		// The back button appears only outside the direct camera-then-crop flow (imageType 0).
		if(backLayout != null && imageType!=0){
			backLayout.setVisibility(View.VISIBLE);
		}
		mode = 2;
	}

	@Override
	public void onCropped(Bitmap croppedImage) {
		try{
			FileOutputStream fileStream = null;
			// 生成截取后的文件保存位置
			fileStream = new FileOutputStream(cameraPath);
			// The full-quality JPEG is written to cameraPath first, and its size on disk then
			// picks the quality of the in-memory copy.
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);  


			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Size in KB maps to quality: 1024 or more gives 30, 800 to 1023 gives 50, 601 to 799
			// gives 70, and 600 or less gives 100. For example, a 900 KB file is re-encoded at 50.
			long size = new File(cameraPath).length()/1024;
			if(size >= 1024){
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
			}else if(size < 1024 && size >= 800){
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
			}else if(size < 800 && size > 600){
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
			} else{
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			}

			byte[] bitMatrixData = byteArrayOutputStream.toByteArray();
			Intent intent = getIntent();
			// The bitmap and the Base64 text travel through static ImageHolder fields. The result
			// Intent only carries the marker "success" under "bitmap", with code 101.
			ImageHolder.bitmap = croppedImage;
			ImageHolder.imageBase64 = Base64.encodeToString(bitMatrixData, Base64.NO_WRAP);
			intent.putExtra("bitmap", "success"); 
			setResult(101,intent);
			byteArrayOutputStream.close();
			fileStream.close();
			finish();
		}catch(Exception e){
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onCameraRequested(int selectedNumber) {
		// The crop fragment is removed before a new capture. Request code 2 means the new photo's
		// path is returned directly rather than cropped.
		if(cropFragment != null){
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(cropFragment).commit();
		}
		Intent takePhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		this.startActivityForResult(takePhotoIntent, 2); 
	} 

	@Override
	public void onSelectionReady() {  
		Bundle bundle = new Bundle();
		// The preview receives the selection as JSON. selectedImagePaths must be non-empty,
		// because get(0) below throws on an empty list.
		bundle.putString("mSelectedImage", JsonUtil.toJson(selectedImagePaths));
		previewFragment = new SelectedImagesFragment();  
		previewFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.addToBackStack(null); 
		fragmentTransaction.add(R.id.image_frame, previewFragment).commit();  
		// The title starts at "1/n", for example "1/3" for three selected images.
		dirTitle.setText("1/"+selectedImagePaths.size()); 
		backTitle.setVisibility(View.GONE);
		if(backLayout != null && imageType!=0){
			backLayout.setVisibility(View.VISIBLE);
		}
		currentPath = selectedImagePaths.get(0);
		totalCount = selectedImagePaths.size();
		updateTopBar(false);
		selectButton.setImageResource(R.drawable.pictures_selected);
		mode = 3;
	} 

	@Override
	public void finish() { 
		super.finish();
	}
}
