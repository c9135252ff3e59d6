/*
 * Static helpers for saving state and handling pictures, all using the shared Context Cont. Save
 * and Load write and read one Java-serialized object in a private app file. BitmapFromUri and
 * BitmapFromName decode pictures scaled relative to ActivityStart.Heigh. The remaining helpers
 * resolve a Uri to a path, list image files in app storage, and store bitmaps in app storage or
 * the media store. Stream references live in static fields shared by every call.
 */
package com.sample.puzzletf.serializ;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;

import com.sample.puzzletf.ActivityStart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public final class  Serializ 
{
  /**
   * Every method except serializeObject dereferences this, so it must be assigned first.
   */
  public static Context Cont;  
  private static FileOutputStream FOS;
  private static ObjectOutputStream OOS;
  private static FileInputStream FIS; 
  private static ObjectInputStream OIS;
  /**
   * Holds the last result of BitmapFromName, which returns this field; if a decode throws, the
   * bitmap from the previous call is returned.
   */
  static Bitmap BfromN = null;  
 
  /**
   * Serializes into memory; the 16000-byte buffer is only an initial size and grows as needed.
   * Returns null after logging any IOException.
   */
  public static byte[] serializeObject(Object p) 
  {
	  ByteArrayOutputStream bos = new ByteArrayOutputStream(16000);
	  
	    try {
	      ObjectOutput out = new ObjectOutputStream(bos);
	      out.writeObject(p);	    	     
	      out.close();	     
	      return bos.toByteArray();
	    } catch (IOException ioe) {
	      Log.e("Сериализация обьекта", "Ошибка", ioe);
	      return null;
	    }	  
  }
  /**
   * Returns true only when the write and both closes complete; a missing file or an I/O error is
   * swallowed and gives false. MODE_PRIVATE replaces any existing file of that name.
   */
  public static boolean Save(Object Param, String Name) 
  {
	boolean saved = false;
   	try
   	{
   		FOS = Cont.openFileOutput(Name, Context.MODE_PRIVATE);
        OOS = new ObjectOutputStream(FOS);
        OOS.writeObject(Param);
        OOS.flush();
        OOS.close();
        FOS.flush();
        FOS.close();
        saved = true;
   	}
    catch(FileNotFoundException Exc){}
    catch(IOException Exc){}
    finally
    {
      // A failed write still lets the file go; closing a closed stream does nothing.
      try { if (FOS != null) FOS.close(); } catch(IOException Exc){}
    }
    return saved;
  }
  /**
   * Returns the deserialized object, or null when the file is missing, corrupt or unreadable, or
   * names an unknown class. Callers cast the result and must check for null.
   */
  public static Object Load(String Name) 
  {
    Object Param = null;
    try
    {
    	FIS = Cont.openFileInput(Name);
  	    OIS = new ObjectInputStream(FIS);
  	    Param = OIS.readObject();
        OIS.close();
        FIS.close();	    
    }
    catch(FileNotFoundException Exc){}
    catch(StreamCorruptedException Exc){}
    catch(IOException Exc){}
    catch(ClassNotFoundException Exc){}
    finally
    {
      // A failed read still lets the file go; closing a closed stream does nothing.
      try { if (FIS != null) FIS.close(); } catch(IOException Exc){}
    }
    return Param;
  }
  public  static void Delete(String Name)
  {
	Cont.deleteFile(Name);
  }
  /**
   * Scales the picture to a height of 1.5 × ActivityStart.Heigh while keeping its aspect ratio.
   * For example, Heigh 800 and a 3000x2000 source give 1800x1200. Any exception leaves the result
   * null.
   */
  public static Bitmap BitmapFromUri(Uri U)
  {
	Bitmap B = null;
	try {
		Bitmap BU = MediaStore.Images.Media.getBitmap(Cont.getContentResolver(), U);
		B = Bitmap.createScaledBitmap(BU, (int)((ActivityStart.Heigh * 1.5) * ((float)BU.getWidth() / (float)BU.getHeight())) , (int)(ActivityStart.Heigh * 1.5), true);
		BU.recycle();
	} catch (FileNotFoundException Exc) 
	{
		Exc.printStackTrace();
	} 
    catch (IOException Exc)	
	{
        Exc.printStackTrace();
	}
  	catch (Exception Exc)
    {
    	Exc.printStackTrace();
    }


	return B;
  }
  
  public static Bitmap BitmapFromName(String Name)
  {
    String s = Cont.getFilesDir().toString() + "/" + Name; 
    try
	{
      BitmapFactory.Options O = new BitmapFactory.Options();
    
      // This first pass only fills O.outHeight and O.outWidth, without allocating pixels.
      O.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(s, O);
      O.inJustDecodeBounds = false;
		 
      // Integer division picks the subsampling factor. For example, outHeight 2400 with Heigh 800
      // gives 3, so the image decodes at about a third of its height; the decoder treats values
      // below 1 as 1.
      O.inSampleSize = O.outHeight / ActivityStart.Heigh;  
      O.inDither = true;
      BfromN = BitmapFactory.decodeFile(s, O);
    }
    catch(Exception Exc)
	{ 
	  Exc.printStackTrace(); 
	}    
   return BfromN;
  }
    
  /**
   * For a file Uri this returns only the last path segment; for a content Uri it returns the DATA
   * column of the first row. Any other scheme, or an empty cursor, yields the empty string.
   */
  public static String getRealPathFromURI(Uri uri) 
  {
     String S= "";
     String Scheme = uri.getScheme();
      if (Scheme.equals("file")) 
      { 
          S = uri.getLastPathSegment();
      }
      else if (Scheme.equals("content")) 
      {          
          String[] proj = {MediaStore.Images.Media.DATA};
          Cursor cursor = Cont.getContentResolver().query(uri, proj, null, null, null);
          
          if (cursor != null && cursor.getCount() != 0) 
          {
              int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
              cursor.moveToFirst();
              S = cursor.getString(columnIndex);
          }
          if (cursor != null) cursor.close();
      }      
      return S;  
  }
  /**
   * Keeps names from the app's private file list whose lowercase form ends in png, jpg or jpeg.
   * Each File wraps the bare name, not a path under the files directory.
   */
  public static List<File> getFilesFromPath(String Path)
  {
	String[] Fil =Cont.fileList();
	List<File> Files = new ArrayList<File>(); 
	
	for( String S : Fil)
	{
	  if(S.toLowerCase().endsWith("png") || S.toLowerCase().endsWith("jpg") || S.toLowerCase().endsWith("jpeg")) 
	  	Files.add(new File(S));	
	}	  
	return Files;
  }
  /**
   * Writes B as a quality-100 JPEG into the private file Path, replacing any existing file;
   * failures are swallowed.
   */
  public static void SavePicture(Bitmap B, String Path)
  {
      OutputStream OS;

      try 
      {
          OS = Cont.openFileOutput(Path, Context.MODE_PRIVATE);
          B.compress(Bitmap.CompressFormat.JPEG, 100, OS);
  		  OS.flush();
  		  OS.close();
       } 
       catch (Exception Exc) {}       
    
  }
  /**
   * Adds B to the device media store, using the current time in RFC 2445 form as both title and
   * description.
   */
  public static void SavePicture(Bitmap B)
  {
    Time time = new Time();
 	time.setToNow();
    String Name = time.format2445(); 
  	MediaStore.Images.Media.insertImage(Cont.getContentResolver(), B,  Name ,Name); 
  }
  /**
   * mkdirs also returns false when the folder already exists, so false does not by itself mean the
   * folder is missing.
   */
  public static boolean  DirMake()
  {
     String Dir =  Environment.getExternalStorageDirectory().toString() + "/Puzzles";
     File D = new File(Dir);
     boolean Ret = D.mkdirs();
     return Ret;    
  }
}
