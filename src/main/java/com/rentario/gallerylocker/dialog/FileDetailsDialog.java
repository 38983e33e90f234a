/*
 * Shows the name, dates, size, pixel dimensions and original path of the item currently shown in a
 * ViewPager, with buttons that only close the dialog. `onCreate` uses the pager's current index to
 * pick a `TextPair` from the given list. The primary string is the on-disk path whose file
 * metadata and EXIF data are read. The secondary string provides both the displayed name and the
 * "original path". All values are computed into fields first and then written into the labelled
 * text views.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FileDetailsDialog extends Dialog implements android.view.View.OnClickListener
{

	
	public TextView cancelText;
	public TextView okText;
	public TextView nameText;
	public TextView dateTakenText;
	public TextView lastModifiedText;
	public TextView sizeText;
	public TextView dimensionText;
	public TextView originalPathText;
	public Activity activity;
	
	/*Following variables are used by current class*/
	
	String fileName="";
	String formattedSize="";
	String modifiedDate="";
	String originalPath="";
	String dimensions="";
	String dateTaken="";
	
	ViewPager viewPager;
	ArrayList<TextPair> files;
	
	
	/**
	 * The list must have an entry at the pager's current index when the dialog is created, because
	 * `onCreate` indexes into it directly.
	 */
	public FileDetailsDialog(Activity activity,ViewPager viewPager ,ArrayList<TextPair> files) 
	{
        super(activity);
        this.activity=activity;
        this.viewPager=viewPager;
        this.files=files;
	}
	
	
	
	
    /**
     * Picks the unit from the base-1024 logarithm and formats with at most one decimal. For
     * example, 1536 gives log10(1536)/log10(1024) ≈ 1.06, so j = 1 and 1536/1024 = "1.5 KB". A
     * size of 0 or less returns "0" with no unit.
     */
    public static String formatSize(long size)
    {
	    String[] quantifiers = new String[] 
	            { "B", "KB", "MB", "GB", "TB"};
	    if (size<=0){return "0";}
	    int j = (int) (Math.log10(size)/Math.log10(1024));
	    double sizeInJ=java.lang.Math.pow(1024, j);
	    return new DecimalFormat("#,##0.#").format(size/sizeInJ) 
	                        + " " + quantifiers[j];
    }
    
    
    
    /**
     * With `inJustDecodeBounds` set, only the image header is read and no pixels are allocated, so
     * only `outHeight` and `outWidth` are filled. The result puts the height first, and it is also
     * stored in the `dimensions` field.
     */
    private String readImageDimensions(final Uri data)
    {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(new File(data.getPath()).getAbsolutePath(), options);
         return dimensions=options.outHeight+"x"+options.outWidth;
    }
	
    /**
     * Formats the epoch milliseconds as day/month/year in the device's default time zone. For
     * example, 0 ms gives "01/01/1970" in UTC. The text is also printed to standard output.
     */
    private String formatDate(long milisec) 
    {
        SimpleDateFormat formatter=new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(milisec);
        System.out.println(formatter.format(calendar.getTime()));
        return formatter.format(calendar.getTime());
    }
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailsimagedilog);
        // Primary string: the path of the file actually on disk, used for size, modification time
        // and EXIF.
        String currentFile=files.get(viewPager.getCurrentItem()).getPrimary();
        File file=new File(currentFile);
        fileName=new File(files.get(viewPager.getCurrentItem()).getSecondary()).getName();
        modifiedDate=formatDate(file.lastModified());
        formattedSize=formatSize(file.length());
        originalPath=files.get(viewPager.getCurrentItem()).getSecondary();
        // If opening EXIF fails, `dateTaken` and `dimensions` keep their empty defaults. The
        // dimensions are read only when EXIF data could be opened.
        ExifInterface exifInterface=null;
		try
		{
	           exifInterface=new ExifInterface(currentFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(exifInterface!=null)
		{
              dateTaken=exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
              // Shown when the image has no `TAG_DATETIME` attribute.
              if(dateTaken==null){dateTaken="00:00:00";}
              dimensions=readImageDimensions(Uri.fromFile(new File(currentFile)));
		}
        
        cancelText	=  (TextView) findViewById(R.id.ctext);
        okText	=  (TextView) findViewById(R.id.utext);
        nameText	=  (TextView) findViewById(R.id.name);
        dateTakenText	=  (TextView) findViewById(R.id.namedatetaken);
        lastModifiedText	=  (TextView) findViewById(R.id.lastmodifi);
        sizeText	=  (TextView) findViewById(R.id.size);
        dimensionText	=  (TextView) findViewById(R.id.dimension);
        originalPathText	=  (TextView) findViewById(R.id.orignalpath);
        String name=activity.getResources().getString(R.string.Name_V);
        // This local string holds the label and hides the field of the same name. That is why the
        // date value below is read through `FileDetailsDialog.this`.
        String dateTaken=activity.getResources().getString(R.string.Date_taken_V);
        String lastModified=activity.getResources().getString(R.string.Last_Modified_V);
        String size=activity.getResources().getString(R.string.Size_V);
        String dimension=activity.getResources().getString(R.string.Dimension_V);
        String OrignalPath=activity.getResources().getString(R.string.Orignal_Path_V);
        nameText.setText(name+" : "+fileName);
        dateTakenText.setText(dateTaken+" : "+FileDetailsDialog.this.dateTaken);
        lastModifiedText.setText(lastModified+" : "+modifiedDate);
        sizeText.setText(size+" : "+formattedSize);
        dimensionText.setText(dimension+" : "+dimensions);
        originalPathText.setText(OrignalPath+" : "+originalPath);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		
		// Both buttons only dismiss the dialog; nothing is saved or changed.
		case R.id.ctext:
			dismiss();
			break;
		case R.id.utext:
			dismiss();
			break;
		default:
			break;
		}
		
	}
}
