/*
 * Hosts the puzzle screen: it restores a saved game from "pasle.tmp" or starts one from the
 * settings image and level, hooks the puzzle's fold callback to a three-button dialog, and adds
 * help and sound toggles to a drop list. The game state is written back on every pause, and the
 * view's resources are released on destroy. GV and DL are static, so they point at the views of
 * the most recently created instance.
 */
package com.sample.puzzletf.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sample.puzzletf.ActivityStart;
import com.sample.puzzletf.R;
import com.sample.puzzletf.basis.Puzzle;
import com.sample.puzzletf.components.DropList;
import com.sample.puzzletf.serializ.PazzleParam;
import com.sample.puzzletf.serializ.Serializ;
import com.sample.puzzletf.setings.ActivitySetings;
import com.sample.puzzletf.sound.SoundMusic;

public class ActivityGame extends Activity{
	
	public static GameView GV = null;
	public static DropList DL= null;
	/**
	 * Bitmap handed over by the last fold callback; dialog 0 shows it.
	 */
	public Bitmap BFold;
	PazzleParam ParamPuzz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);         
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		        
	    // The title feature must be requested before setContentView, which inflates the layout
	    // that holds GameView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.game);
	    
	    GV = (GameView)findViewById(R.id.gameView);
	    
	    ParamPuzz = (PazzleParam) Serializ.Load("pasle.tmp");
	    
	    // With a saved PazzleParam, the view is built from its image name and level before
	    // RecoverPasle runs, so Initialize has already created GameView.Puzl; otherwise the
	    // settings values are used.
	    if (ParamPuzz != null)
	    {
	    	GV.Initialize(ActivityGame.this, ParamPuzz.ImageName, ParamPuzz.Level);	    		
	    	ParamPuzz.RecoverPasle();
	    }
	    else
	    		GV.Initialize(ActivityGame.this, ActivitySetings.ImageName, ActivitySetings.Level);
	    
	    // This must come after Initialize, which replaces GameView.Puzl; a listener set any
	    // earlier would sit on the old puzzle.
	    GameView.Puzl.setPuzzleFoldListener(new Puzzle.PuzzleFoldListener() {			
			@Override
			public void OnFold(Bitmap B) {
			  	BFold = B;		  	
			  	DialogSave();				
			}
		});
	    
	    DL = (DropList)findViewById(R.id.dropListSet);
	    
	    // Each toggle starts from the current static flag and writes its new state straight back
	    // to it, so the choice outlives this activity.
	    DL.AddButton(BitmapFactory.decodeResource(getResources(),R.drawable.help),ActivitySetings.Help,  new DropList.DropButtonSelectListener() {			
			@Override
			public void onClick(boolean On) {
				ActivitySetings.Help = On;				
			}
		});
	  
	    DL.AddButton(BitmapFactory.decodeResource(getResources(),R.drawable.speeker),SoundMusic.On,  new DropList.DropButtonSelectListener() {			
			@Override
			public void onClick(boolean On) {
				SoundMusic.On = On;				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		GV.Recycle();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		
	    // A fresh snapshot of the current puzzle is saved on every pause under the same file name
	    // that onCreate reads back.
	    ParamPuzz = new PazzleParam(GameView.Puzl);
	    Serializ.Save(ParamPuzz,"pasle.tmp");
		super.onPause();
	}
	@Override  
	public void onBackPressed() 
	{
	   super.onBackPressed(); 
	   overridePendingTransition(R.anim.apper_out_left,R.anim.fade_in_right);
	} 
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog D = null;
		
		// Only id 0 is built here: it shows BFold and cannot be cancelled by back or an outside
		// tap, so one of the three buttons must be pressed.
		if (id == 0)
		{
			LinearLayout V = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog, null);
			ImageView IV = (ImageView) V.findViewById(R.id.IVDialog);
			IV.setImageBitmap(BFold);
			
			AlertDialog.Builder AD = new AlertDialog.Builder(this);
			
			AD.setPositiveButton(R.string.yes, CL);
			AD.setNegativeButton(R.string.no, CL);
			AD.setNeutralButton(R.string.cancel, CL);
			AD.setView(V);		
			AD.setCancelable(false);
								
			D = AD.create();
			
		}
		else
			D = super.onCreateDialog(id);
		
		
		return D;
	}
	
	public void DialogSave()
	{
		// runOnUiThread makes showDialog run on the UI thread, whichever thread the fold callback
		// arrives on.
		runOnUiThread( new Runnable() {			
			@Override
			public void run() {
				showDialog(0);
			}
		});
	    
	}
	
	/**
	 * One listener serves all three buttons, told apart by which: yes only shows a not_available
	 * toast; no shows please_wait, opens the settings activity and finishes this one; cancel just
	 * closes the dialog.
	 */
	android.content.DialogInterface.OnClickListener CL = new android.content.DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) 
			{
			case DialogInterface.BUTTON_POSITIVE:
				Toast.makeText(ActivityStart.Cont, R.string.not_available, Toast.LENGTH_SHORT).show();
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				Toast.makeText(ActivityStart.Cont, R.string.please_wait, Toast.LENGTH_SHORT).show();
				startActivity(ActivityStart.IntSetings);
				overridePendingTransition(R.anim.apper_out_right,R.anim.fade_in_left);
				finish();
				break;
				
			case DialogInterface.BUTTON_NEUTRAL:
				dialog.cancel();
				break;

			default:
				break;
			}		
		}
	};
}
