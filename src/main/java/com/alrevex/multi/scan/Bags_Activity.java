/*
 * Runs one fake x-ray scan of a bag. onStart opens the camera, onResume starts its preview, and
 * onStop releases it. Once the intro popup is dismissed, a tap on the scan button takes a picture.
 * SavePictureTask then builds the x-ray bitmap off the UI thread while a chain of scanner,
 * processing and printer animations plays. The result slides in, and a second tap returns to
 * Principal_Activity. Fields shared across these callbacks carry the state: the camera, the two
 * sound players, processedBitmap and the three Boolean flags.
 */
package com.alrevex.multi.scan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Camera.ShutterCallback;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Bags_Activity extends Anuncios {
	/**
	 * Draws the live preview inside the photo frame; it is handed the camera in onResume and given
	 * null before the camera is released.
	 */
	private CameraPreview cameraPreview;
	
	private MediaPlayer startSound;
	private MediaPlayer printSound;
	
	private Camera camera;
	/**
	 * Facing reported for the camera queried in onResume; SavePictureTask reads it to pick a 90 or
	 * 270 degree rotation.
	 */
	int cameraFacing=Camera.CameraInfo.CAMERA_FACING_BACK;

	ImageView statusImage;
	ImageView scannerImage;
	ImageView tempImage;
	ImageView printerImage;
	ImageView resultImage;
	
	LinearLayout footerLayout;
	FrameLayout buttonFrame;
	FrameLayout photoFrame;
	FrameLayout footerFrame;
	LinearLayout popupLayout;
	
	AnimationDrawable statusAnimation;
	AnimationDrawable scanAnimation = null;
	Animation moveDownAnimation;
	Animation moveUpAnimation;
	AnimationDrawable processingAnimation = null;
	Animation translateAnimation;
	
	Animation armAnimation1;
	Animation armAnimation2;
	Animation armAnimation3;
	Animation armAnimation4;
	Animation armAnimation5;
	Animation armAnimation6;
	
	/**
	 * Written only by SavePictureTask.onPostExecute, so it stays null until the picture has been
	 * processed.
	 */
	Bitmap processedBitmap;
	Bitmap objectBitmap;
	
	SharedPreferences prefs;
	int visitCount;

	/**
	 * Becomes false only when the result animation ends; it ends the printer loop and lets doScan
	 * leave the screen.
	 */
	Boolean resultsPending = true;
	/**
	 * Set on the first accepted tap and never reset, so a second picture is never taken on the
	 * same screen.
	 */
	Boolean scanning = false;
	/**
	 * Stays false until doOk hides the popup; doScan ignores taps until then.
	 */
	Boolean scanReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Remover titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remover notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.bag_layout);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Obtencion de imagenes
		statusImage = (ImageView) findViewById(R.id.iv_estado);
		printerImage = (ImageView) findViewById(R.id.iv_impresora);
		scannerImage = (ImageView) findViewById(R.id.iv_scanner);
		photoFrame = (FrameLayout) findViewById(R.id.f_foto);
		footerFrame = (FrameLayout) findViewById(R.id.f_foter);
		tempImage = (ImageView) findViewById(R.id.f_temporal);
		resultImage = (ImageView)findViewById(R.id.f_x);
		buttonFrame = (FrameLayout) findViewById(R.id.f_boton);

		popupLayout = (LinearLayout) findViewById(R.id.l_EMERGENTE);
		footerLayout = (LinearLayout) findViewById(R.id.l_foter);

		loadBanner((LinearLayout) findViewById(R.id.hueco_banner));
			
		// The popup is shown on entry, so the user must confirm with doOk before any scan can
		// start.
		popupLayout.setVisibility(View.VISIBLE);
		
		translateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
		
	    // Create the preview view and add it to the photo frame.
	    cameraPreview = new CameraPreview(this, (SurfaceView)findViewById(R.id.surfaceView));
	    // MATCH_PARENT makes the preview fill the photo frame it is added to.
	    cameraPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    ((FrameLayout) findViewById(R.id.f_foto)).addView(cameraPreview);
	    
	    cameraPreview.setKeepScreenOn(true);

		// Both players are released and set to null in onPause; onResume creates them again when
		// startSound is null.
		startSound = MediaPlayer.create(this, R.raw.scanner);
		printSound = MediaPlayer.create(this, R.raw.imprimir);
	}

	/**
	 * Hides the intro popup and enables scanning.
	 */
	public void doOk(View v) {
		popupLayout.setVisibility(View.GONE);
		scanReady = true;
	}

	/**
	 * Stops the preview and releases the camera, clearing the preview's camera reference first. It
	 * needs camera to be non-null. Setting camera to null afterwards makes the later onStop skip
	 * its own release.
	 */
	private void releaseCamera(){
	    cameraPreview.setCamera(null);
	    camera.stopPreview();
		camera.release();       // release the camera for other applications
	    camera = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		Camera.CameraInfo info=new Camera.CameraInfo();
		
		// getCameraInfo takes a camera id; the constant is passed as that id, and the facing
		// reported for it is stored.
		Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
		
		cameraFacing=info.facing;
		
		// Relies on onStart having opened camera, since onStart always runs before onResume.
		camera.startPreview();
		cameraPreview.setCamera(camera);
	  
		if(startSound == null){
			startSound = MediaPlayer.create(this, R.raw.scanner);
			printSound = MediaPlayer.create(this, R.raw.imprimir);
		}
		
		com.facebook.a.a_2.a(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// setDisplayOrientation(90) turns only the preview, not the captured JPEG data, which is
		// why SavePictureTask rotates the decoded photo itself.
		camera = Camera.open();  // attempt to get a Camera instance
		camera.setDisplayOrientation(90);
		
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
	  super.onStop();

	  // Stop the camera preview and release the camera object.
	  if (camera != null) {
	    camera.stopPreview();
	    cameraPreview.setCamera(null);
	    camera.release();        // release the camera for other applications
	    camera = null;
	  }
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	
		// Releases both players whenever the activity leaves the foreground; onResume rebuilds
		// them.
		startSound.stop();
        startSound.release();
        startSound = null;
        
        printSound.stop();
        printSound.release();
        printSound = null;
        
    	com.facebook.a.a_2.b(this);
	}
	
	// Scales each color channel around mid-grey by the given factor (-1 inverts the image).
	public static Bitmap adjustContrast(Bitmap src, float value) {
		  // Output bitmap of the same size and config; each channel c becomes value*c +
		  // 128*(1-value). With -1 this is 256-c, so 0 maps to 255 after clamping and 200 maps to
		  // 56. Alpha is untouched.
		  Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
		  Canvas canvas = new Canvas(bmOut);
		  Paint paint = new Paint();

		  ColorMatrix colorMatrix = new ColorMatrix(new float[]
		  {
		      value,0,0,0,128*(1-value),
		      0,value,0,0,128*(1-value),
		      0,0,value,0,128*(1-value),
		      0,0,0,1,0
		  });
		  paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		  canvas.drawBitmap(src, 0, 0, paint);
		  
		  return bmOut;
	}
	
	@Override
	public void onBackPressed(){
		Intent segunda= new Intent(this,Segunda_Activity.class);
		startActivity(segunda);
		overridePendingTransition(0,0);
		// While a scan runs the camera is not released here; onStop releases it instead.
		if(!scanning){
			releaseCamera();
		}
		finish();
	}
	
	/**
	 * With the popup confirmed, the first tap starts the scan sequence. Later taps do nothing
	 * until resultsPending is false, and then they open Principal_Activity.
	 */
	public void doScan(View v){
		if(scanReady){
			if(!scanning){
				scanning = true;
				// Only requests the picture: the JPEG arrives later in pictureCallback, while the
				// animations below start immediately.
				takePicture();
				tempImage.setImageBitmap(processedBitmap);
				
				statusImage.setImageResource(R.anim.animstexto);
				statusAnimation = (AnimationDrawable) statusImage.getDrawable();
				statusAnimation.start();
		
				// Scanner bar sequence: down animation with beam and sound, then up animation,
				// then startProcessing once the bar is back.
				moveDownAnimation = AnimationUtils.loadAnimation(this, R.anim.abajo);

				scannerImage.startAnimation(moveDownAnimation);
				// The listener is attached after startAnimation, but the callbacks fire on later
				// frames, so onAnimationStart is still delivered.
				moveDownAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation anim) {
						scannerImage.setVisibility(View.VISIBLE);
						scannerImage.setImageResource(R.anim.animrayo);
						scanAnimation = (AnimationDrawable) scannerImage.getDrawable();
						scanAnimation.start();
		
						startSound.start();
					}
			        public void onAnimationRepeat(Animation anim) {}
			        public void onAnimationEnd(Animation anim) {
			    		scannerImage.setVisibility(View.INVISIBLE);
						// moveUpAnimation is loaded below; it is assigned before this callback can
						// run.
						scannerImage.startAnimation(moveUpAnimation);
			        }
				});
				moveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.arriba);
		
				moveUpAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation anim) {
						scanAnimation.start();
					}
			        public void onAnimationRepeat(Animation anim) {}
			        public void onAnimationEnd(Animation anim) {
			        	// The processing phase starts only after the full down and up sweep.
			        	startProcessing();
			        }
				});
			} else
				if(!resultsPending){
					Intent startIntent= new Intent(this,Principal_Activity.class);
					startActivity(startIntent);
					overridePendingTransition(0,0);

					finish();	
				}
		}
	}
	
	/**
	 * The first setImageResource is replaced at once by the processing animation, whose frames are
	 * then started.
	 */
	protected void startProcessing(){
		//Mensaje de procesamiento
		statusImage.setImageResource(R.drawable.processing);
		//rayo de procesamiento
		statusImage.setImageResource(R.anim.procesando);
		processingAnimation = (AnimationDrawable) statusImage.getDrawable();
		processingAnimation.start();
		
		// Shows processedBitmap if SavePictureTask has already finished; otherwise onPostExecute
		// shows it when it arrives.
		showProcessedImage();
		
		// After 2800 ms on the UI thread, the printer arm loop and the sliding result start
		// together.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startPrinting();
				showResult();
			}
		}, 2800);
		
	}

	private void showProcessedImage() {
		resultImage.setImageBitmap(processedBitmap);
		
	}

	/**
	 * Slides the result image in; the scanner sound stops and the print sound starts with it.
	 */
	protected void showResult() {
		resultImage.setVisibility(View.VISIBLE);
		resultImage.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener(){
			public void onAnimationStart(Animation anim) {
				startSound.stop();
				printSound.start();
			}
	        public void onAnimationRepeat(Animation anim) {}
	        public void onAnimationEnd(Animation anim) {
	        	// Ends the printer loop at its next check and switches the button to its home
	        	// look, so the next doScan tap leaves.
	        	resultsPending = false;
	        	buttonFrame.setBackgroundResource(R.drawable.boton_home);
	        	statusImage.setImageResource(R.drawable.results);
	        }
		});
	}	
	
	/**
	 * Loads six arm animations and chains them on printerImage, each one's end starting the next.
	 */
	protected void startPrinting(){
		//Mensaje de impresión
		statusImage.setImageResource(R.drawable.printing);
		//Animación de impresión
		armAnimation1 = AnimationUtils.loadAnimation(this, R.anim.brazo);
		armAnimation2 = AnimationUtils.loadAnimation(this, R.anim.brazo2);
		armAnimation3 = AnimationUtils.loadAnimation(this, R.anim.brazo3);
		armAnimation4 = AnimationUtils.loadAnimation(this, R.anim.brazo4);
		armAnimation5 = AnimationUtils.loadAnimation(this, R.anim.brazo5);
		armAnimation6 = AnimationUtils.loadAnimation(this, R.anim.brazo6);

		printerImage.startAnimation(armAnimation1);
		armAnimation1.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	printerImage.startAnimation(armAnimation2);
	        }

		});
		armAnimation2.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	printerImage.startAnimation(armAnimation3);
	        }

		});
		armAnimation3.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	printerImage.startAnimation(armAnimation4);
	        }

		});
		armAnimation4.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	printerImage.startAnimation(armAnimation5);
	        }

		});
		armAnimation5.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	printerImage.startAnimation(armAnimation6);
	        }

		});
		armAnimation6.setAnimationListener(new AnimationListener() {
			 public void onAnimationStart(Animation anim) {}
		    public void onAnimationRepeat(Animation anim) {}
		    public void onAnimationEnd(Animation anim) {
		    	// After the sixth animation the whole chain is rebuilt and restarted, so the arm
		    	// keeps moving until showResult clears resultsPending.
		    	if(resultsPending){
		    		startPrinting();
		    	}
	        }

		});
	}
	
    /**
     * Shutter and raw callbacks do nothing; only the JPEG callback produces data.
     */
    private void takePicture() {
	  camera.takePicture(shutterCallback, ignoreCallback, pictureCallback);
	}
    
	ShutterCallback shutterCallback = new ShutterCallback() {
		  public void onShutter() {
		    // Do nothing, but you could play a SoundPool notification or something
		  }
		};

	Camera.PictureCallback ignoreCallback = new Camera.PictureCallback() {

		  public void onPictureTaken(byte[] data, Camera camera) {
		    // Do nothing
	  }
		};

		/**
		 * Receives the JPEG bytes and moves decoding and drawing onto SavePictureTask's background
		 * thread.
		 */
		Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
			  public void onPictureTaken(byte[] data, Camera camera) {
				  new SavePictureTask().execute(data);
			  }
			};
	
		/** Saves the taken picture and builds the x-ray image from it. */
		private class SavePictureTask extends AsyncTask<byte[], Void, Bitmap> {
			/**
			 * data[0] holds the JPEG bytes. They are written to a file, decoded, rotated and
			 * inverted, then overlaid with a picture of objects and a translucent tinted copy.
			 */
			protected Bitmap doInBackground( byte[]... data )
			{
				// The x-ray is built here and handed to the UI thread only when it is finished.
				Bitmap xray = null;
				try {
					// Freezes the preview on the captured frame.
					camera.stopPreview();
					
					File sdCard = Environment.getExternalStorageDirectory();
	                File dir = new File (sdCard.getAbsolutePath() + "/XRay-MultiScan/Temp");
	                // mkdirs creates any missing parent folders; the same Temp.png is overwritten
	                // on every scan.
	                dir.mkdirs();
	                // Create an image file name
	                String imageFileName = "Temp.png";
	                File image = new File(dir,imageFileName);  
	                FileOutputStream fos = new FileOutputStream(image);
	                try {
	                	fos.write(data[0]);
	                	fos.flush();
	                } finally {
	                	fos.close();
	                }
	            
	                
	        		Bitmap photo = BitmapFactory.decodeFile(image.getAbsolutePath()); //takes image to process
	        	
	        		//rotate image
	        		Matrix mtx = new Matrix();
	        		Log.e("", photo.getWidth()+","+photo.getHeight());

	        		// Front camera gives a 270 degree turn and any other facing a 90 degree turn.
	        		if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT){
	        			mtx.postRotate(270);
	        		}
	        		else{
	        			mtx.postRotate(90);
	        		}
	        		
	   		
	        		// The rotated copy swaps width and height for 90 and 270 degree turns;
	        		// filtering smooths the resampling.
	        		xray = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), mtx, true);
	        		Bitmap invertedBitmap=adjustContrast(xray,-1f);
	        		
	        		// xray is swapped for its inverted copy, and the Canvas at the next steps draws
	        		// on that copy. A Bitmap made from width, height and config is mutable, which a
	        		// Canvas requires.
	        		xray=adjustContrast(xray,-1f);
	        		
	        		//Contador de bolsas
	        		prefs.edit().putInt("visitas", prefs.getInt("visitas", 0)+1).commit();
	        		// The persisted counter has just gone up by one. The first scan reads 1 and
	        		// gets objetos1, the second reads 2 and gets objetos2, and so on alternately.
	        		visitCount = prefs.getInt("visitas", 0);

	        		if(visitCount % 2 == 0){
		        		objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.objetos2);
	        		}else{
		        		objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.objetos1);
	        		}
	        		
	        		Canvas canvas = new Canvas(xray);

	        		 Paint paint =new Paint();
	        		 // The object overlay is drawn fully opaque.
	        		 paint.setAlpha(255);

	        		// The overlay is square, with both sides set to half of photo's width,
	        		// because the rotated image has width and height swapped. With a 3264x2448
	        		// capture, the rotated image is 2448x3264 and the overlay is 1632x1632, placed
	        		// at about (376.6, 652.8).
	        		canvas.drawBitmap(Bitmap.createScaledBitmap(objectBitmap, (photo.getWidth()/2),  (photo.getWidth()/2), true), xray.getWidth()/6.5f, xray.getHeight()/5f, paint);
	        	
	        		 paint =new Paint();
	        		 // The inverted copy goes on top at alpha 150 of 255. The filter multiplies
	        		 // each channel by the colour's channels: red becomes 0, green and blue scale
	        		 // by 153/255. A white pixel becomes (0,153,153).
	        		 paint.setAlpha(150);
	        		 paint.setColorFilter(new LightingColorFilter(Color.parseColor("#009999"),0));
	        		canvas.drawBitmap(invertedBitmap, 0, 0, paint);
				} catch (FileNotFoundException e) {
					// A write failure is only printed; xray is then still null, since the failure
					// comes before the rotation.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    
				// Null when the try block failed before the rotation, in which case
				// processedBitmap becomes null.
				return xray;
			}
	
			// Runs on the UI thread, before or after startProcessing, which shows the x-ray if it
			// is already here.
			protected void onPostExecute(Bitmap xray) {
				// Runs on the UI thread.
				processedBitmap = xray;
				showProcessedImage();
			}
		}
}
