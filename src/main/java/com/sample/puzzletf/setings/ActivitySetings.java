/*
 * Settings screen. On creation it restores the last settings from setings.tmp, or defaults, and
 * shows them in an image viewer, a level seek bar and a help checkbox. Listeners then keep the
 * static ImageName, Level and Help in step with those views. Tapping the picture deletes pasle.tmp
 * and starts the game, and onPause writes the statics back to setings.tmp. The level label shows a
 * grid size derived from the bar position and the image's aspect ratio.
 */
package com.sample.puzzletf.setings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.R;
import com.sample.puzzletf.components.ButonImage;
import com.sample.puzzletf.components.CheckPuzzle;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.serializ.SetingsParam;
import com.sample.puzzletf.sound.SoundMusic;

/**
 * Settings are static, so they are shared by every instance and read by other classes. Views are
 * not, so a finished screen can be freed.
 */
public class ActivitySetings extends Activity   
{
  private ButonImage ButRun;
  private ImageViewer IV = null;
  private SeekBar SB = null;
  private CheckPuzzle CB = null;    
  private TextView TL;  
  private static Intent PickImage;
  String S;              
  public static String ImageName;
  public static int Level;
  public static boolean Help;

  /**
   * Stores the last progress value after clamping; being static, it outlives this screen. The
   * not-available toast appears only while this is at most 6, so dragging on inside the blocked
   * range does not repeat it.
   */
  private static int SBPrev = 0;
  private SetingsParam ParamSet;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setings);
    
    PickImage =  new Intent(Intent.ACTION_PICK);
    PickImage.setType("image/*");        
    CB = (CheckPuzzle)findViewById(R.id.checkHelp);   
    TL = (TextView)findViewById(R.id.textLevel);
    IV = (ImageViewer)findViewById(R.id.imageViewer);
    SB = (SeekBar)findViewById(R.id.seekBar1);
    // The bar allows 14, but the listener snaps any position above 6 back to 6.
    SB.setMax(14); 
    // A null result means no saved file or an unreadable one, and it selects the default branch.
    ParamSet = (SetingsParam)Serializ.Load("setings.tmp");      
    if (ParamSet != null) 
    {
      ParamSet.RecoverSetings();
      IV.setImageCurend(ImageName != null ? ImageName : "p0.jpg");                
      // A saved Level below 1 falls back to 6.
      SB.setProgress(Level >= 1 ? Level : 6);
      CB.setChecked(Help);
    }
    else 
    {
       // Defaults: image p0.jpg, bar at 6, help on.
       IV.setImageCurend("p0.jpg"); 
       SB.setProgress(6);
       CB.setChecked(true);
    } 
    // The listeners are set below, so Level and Help take what the bar and the box show here.
    Level = SB.getProgress();
    Help = CB.isChecked();
     
    IV.setOnImageClickListener(new ImageViewer.OnImageClickListener() 
     {   
       @Override
       public boolean onImageClick(MotionEvent Event)
       {          
      	 // The picture named link.jpg opens a store page in a viewer instead of starting a game.
      	 if (IV.ImageCurent.FileName.equalsIgnoreCase("link.jpg"))      	 
      	 {
      	   Intent  IntEnt= new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.sample.puzzle&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiY29tLnNhbXBsZS5wdXp6bGUiXQ.." )); 
      	   startActivity(IntEnt);
      	 }
      	 else
      	 {
    	      SoundMusic.Play(SoundMusic.Click);
    	      Serializ.Delete("pasle.tmp"); 
  		      // Level is taken from the bar again right before the game starts.
  		      Level  = SB.getProgress();
  		      Toast.makeText(getApplicationContext(), R.string.please_wait, Toast.LENGTH_SHORT).show();
  		      startActivity(ActivityStart.IntGame);
  		      overridePendingTransition(R.anim.apper_out_right, R.anim.fade_in_left); 	    		      
		      // Finishing after startActivity takes this screen off the back stack; onPause still
		      // runs and saves the settings.
		      finish();
      	 }
      	 return false;  
       }            	   
     });
     
     IV.setOnImageViewerListener(new ImageViewer.OnImageViewerListener()
     {		
	     @Override
		 public void onSelectImage(String ImageFileName)
	     {          	      	 
           // A new image changes the aspect ratio, so the level text is recomputed.
           ImageName = ImageFileName;
           setTextLevel();
	      }
	  });
          
	  SB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
      {
    	@Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {			    		
		}
	      
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) 
        {		
		}
	      
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,   boolean fromUser)
        {
			    		
		  // setProgress re-enters this callback with the clamped value, and that inner call sets
		  // Level and the text. For example, dragging to 9 shows the toast, calls back with 6
		  // (SBPrev 6, Level 6), and then the outer call sets SBPrev to 9.
		  if (progress < 1) seekBar.setProgress(1);
		  else if  (progress > 6) 
    	  {
    		 if (SBPrev <= 6) Toast.makeText(getApplicationContext(), R.string.not_available, Toast.LENGTH_SHORT).show();
    	     seekBar.setProgress(6);
    	  }
          else if  (progress > 12) seekBar.setProgress(12);
    	  SBPrev =progress;
          Level = seekBar.getProgress();
          setTextLevel();
		}			
      });

     CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
     {
			
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
           Help = isChecked;
        }
     });          
  		    		  
	// The OK button only plays a click and shows the not-available toast; it neither saves nor
	// leaves the screen.
	ButRun = (ButonImage)findViewById(R.id.butonSetOk);
    ButRun.setOnClickedListener(new ButonImage.OnClickedListener() 
    {			
        @Override
        public void OnClicked(MotionEvent Event)
        {
           Toast.makeText(getApplicationContext(), R.string.not_available, Toast.LENGTH_LONG ).show();
           SoundMusic.Play(SoundMusic.Click);
        }
    });
 }
    
 /**
  * The bar position plus one sets the count along the image's shorter side, and the other count is
  * that number times the aspect ratio, truncated. For example, a 1200x800 image with the bar at 5
  * gives CR 6, KB 1.5 and CC 9, shown as "6 x 9". Nothing happens while no image is loaded.
  */
 private void setTextLevel()
  {
     int CR, CC;
     float KB;
	 if(IV.ImageCurent != null)           
	 {	          	  
	   if(IV.ImageCurent.BH < IV.ImageCurent.BW)
	   {
	      KB = (float)IV.ImageCurent.BW / (float)IV.ImageCurent.BH; 	  
	      CR = SB.getProgress()+1; 
	      CC = (int)(CR * KB);      	     
	   }  
	   else
	   {
	      KB = (float)IV.ImageCurent.BH / (float)IV.ImageCurent.BW;  	  
		  CC = SB.getProgress()+1; 
	      CR = (int)(CC * KB);       	  	
	   }			                  
       S = getResources().getString(R.string.level) + " " + String.valueOf(CR) +  " x " + String.valueOf(CC);
       // S is an instance field, read only when the Runnable runs; on the UI thread, runOnUiThread
       // runs it at once.
       runOnUiThread(new Runnable() 
       {			
            @Override
            public void run()
            {
	    	  TL.setText(S.toCharArray(), 0, S.length());		    	  
	    	}		    	  
       });        
	}		  	   	     
  }  	  
	
  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) 
  {
	   super.onActivityResult(requestCode, resultCode, data);	    
       // Any result other than cancel is treated as a picked image, whose Uri becomes the stored
       // image path.
       if (resultCode != RESULT_CANCELED) 
       {
    	   ImageName = Serializ.getRealPathFromURI (data.getData() ); 
   	       IV.setImageCurend(ImageName);    		 
       }	   
  }

  @Override
  protected void onDestroy()
  {
     super.onDestroy();
     IV.Recycle();
  } 
  @Override
  protected void  onPause()
  {
    // Saving on every pause captures the statics however the screen is left, including by starting
    // the game or pressing back.
    ParamSet = new SetingsParam();
    Serializ.Save (ParamSet, "setings.tmp");
    super.onPause();
  }  
  @Override
  public void onBackPressed()
  {
     super.onBackPressed();
     // The transition is set right after the back handling that closes the screen, which is when
     // it takes effect.
     overridePendingTransition(R.anim.apper_out_left, R.anim.fade_in_right); 	        	
  }
 
}
