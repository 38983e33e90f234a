package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.controller.VideoFolderFragment;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.model.TextPair;

import java.util.ArrayList;

/**
 * Lets the user pick another folder of the same media type and moves every hidden item of the
 * current folder into it. type "VIDEO" (any case) selects video folders; any other value is
 * treated as images.
 */
public class FolderMoveDialog extends Dialog implements android.view.View.OnClickListener
{
	
    ArrayList<String[]> folders;
    /**
     * Index of the source folder in the list from getFolders. It is removed from every list built
     * here, so indices after it shift down by one.
     */
    int itemPosition=0;
    FolderDatabase database;
    CoverPicDatabase coverpic_db;
    String type="";

	public FolderMoveDialog(Activity activity,String album_card,int itemsize,String mediatype) 
	{
        super(activity);
        this.activity = activity;
        this.album_card=album_card;
        this.database=new FolderDatabase(activity);
        this.itemPosition=itemsize;
        this.type=mediatype;
        coverpic_db=new CoverPicDatabase(activity);
        
        
	}

	public Activity activity;
    String album_card;
    ArrayList<TextPair> splt;
    public  class MovefileT extends AsyncTask<String, Integer, String> 
	 	{
	 		ProgressDialog progressDialog;
	        @Override
	        protected String doInBackground(String... params) 
	        {
	        		HiddenFileDatabase db;
	        		if(type.equalsIgnoreCase("VIDEO"))
	        		{
	        			db=new HiddenFileDatabase(activity);
	        			// This list is rebuilt and the source folder is removed exactly as in
	        			// onCreate, so selectedFolder points at the same row the user ticked.
	        			ArrayList<String[]> arraylist=database.getFolders("videofolder");
	        			arraylist.remove(itemPosition);
	        			splt=db.getHiddenItems("video",album_card);
	        			for(int i=0;i<splt.size();i++)
	        			{
	        				// Column 1 of the chosen folder row is the destination folder value
	        				// passed to insertHidden.
	        				db.insertHidden(splt.get(i).getSecondary(), splt.get(i).getPrimary(), "video",arraylist.get(selectedFolder)[1]);
	        			}
	        		}
	        		else
	        		{
	        			db=new HiddenFileDatabase(activity);
	        			ArrayList<String[]> arraylist=database.getFolders("imagefolder");
	        			arraylist.remove(itemPosition);
	        			splt=db.getHiddenItems("image",album_card);
	        			for(int i=0;i<splt.size();i++)
	        			{
	        				db.insertHidden(splt.get(i).getSecondary(), splt.get(i).getPrimary(), "image",arraylist.get(selectedFolder)[1]);
	        			}
	        		}
	        		// The old rows are deleted only after splt was read and copied, so the items
	        		// are never lost between the two steps.
	        		db.deleteByFolder(album_card);
	        		dismiss();
	            return "ok";
	        }
	        @Override
	        protected void onPostExecute(String result) 
	        {
	        	
	            // doInBackground always returns "ok", so this branch always runs. It relies on the
	            // static fragment instance being set.
	            if(result.equalsIgnoreCase("ok"))
	            {
	            	if(type.equalsIgnoreCase("VIDEO"))
            		{
	            		coverpic_db.deleteByFolder(album_card);
	            		progressDialog.dismiss();
	            		VideoFolderFragment.videoAlbumInstance.refreshFolders();
            		}
	            	else
	            	{
	            		coverpic_db.deleteByFolder(album_card);
	            		progressDialog.dismiss();
	            		ImageFolderFragment.imageAlbumInstance.refreshFolders();
	            	}
	            }
	        }
	        @Override
	        protected void onPreExecute() 
	        {
	        	// The progress dialog belongs to the activity, not to this dialog, so it stays up
	        	// after onClick dismisses this dialog.
	        	progressDialog 	= new ProgressDialog(activity);
	        	progressDialog.setMessage(activity.getResources().getString(R.string.File_moves_V));
	            progressDialog.show();
	            progressDialog.setCancelable(false);
	            progressDialog.setCanceledOnTouchOutside(false);
	        }
	    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderlistview);
        database =new FolderDatabase(activity);
        // The folder being moved from is left out; a blank last row is appended
        if(type.equalsIgnoreCase("VIDEO"))
		{
	        	folders=database.getFolders("videofolder");
	        	folders.remove(itemPosition);
	        	// The blank row is not a folder: onItemClick ignores it and the adapter hides its
	        	// radio icon.
	        	folders.add(new String[]{""});
		}
		else
		{
	        	folders=database.getFolders("imagefolder");
	        	folders.remove(itemPosition);
	        	folders.add(new String[]{""});
		}
        
        initViews();
    }
    
    
	ListView listview;
	FolderListAdapter sai;
	int selectedFolder=-1;
	TextView renameText;
	TextView cancelText;
	
	
    
	private void initViews() 
	{
		listview=(ListView)findViewById(R.id.listView1);
		
		cancelText=(TextView)findViewById(R.id.ctext);
		renameText=(TextView)findViewById(R.id.utext);
		sai=new FolderListAdapter(folders, activity);
		listview.setAdapter(sai);
		renameText.setOnClickListener(FolderMoveDialog.this);
		cancelText.setOnClickListener(FolderMoveDialog.this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The last position is the appended blank row, so it can never become
				// selectedFolder.
				if(position!=folders.size()-1)
				{
					selectedFolder=position;
					System.out.println("imageclickpossition="+selectedFolder);
					// Redraws rows so only the row at selectedFolder shows the checked icon.
					sai.notifyDataSetChanged();
				}
				
			}
		});
		
		
		
	}
	
	
	/**
	 * Adapter over the same list instance as folders, so both share the trailing blank row.
	 */
	public class FolderListAdapter extends BaseAdapter
	{
		ArrayList<String[]> files;
		
		private  LayoutInflater inflater;
	    public FolderListAdapter(ArrayList<String[]> list,Activity activity) 
	    {
	        files=list;
	        inflater=LayoutInflater.from(activity);
	    }

	    
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("WrongConstant")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
            if (convertView==null) 
            {
               convertView=inflater.inflate(R.layout.folderlistadpter, null);
               holder=new ViewHolder();  
               holder.fileName	=   (TextView)convertView.findViewById(R.id.fanem);
               holder.RButton	=   (ImageView)convertView.findViewById(R.id.rbtn);
               convertView.setTag(holder);
            } else 
            {
                holder=(ViewHolder)convertView.getTag();
            }

            if(position==selectedFolder)
            {
            	setRButton((ImageView)holder.RButton, true);
            }
            else
            {
            	setRButton((ImageView)holder.RButton, false);
            }
            // Hides the radio icon only on the appended blank row.
            if(position==files.size()-1)
            {
            	holder.RButton.setVisibility(View.INVISIBLE);
            }
            else
            {
            	holder.RButton.setVisibility(View.VISIBLE);
            }
		    holder.fileName.setText(files.get(position)[0]);
            return convertView;
		}
		
		class ViewHolder 
		{
	        TextView fileName;
	        ImageView RButton;
		}
		
	}
	
	
	private void setRButton(ImageView icon, boolean select) 
	{
		if(select)
		{
			icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.rbtnck));
		}
		else
		{
			icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.rbtnc));	
		}
	}
	
	
	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		
		case R.id.ctext:
			dismiss();
			break;
		case R.id.utext:
			// -1 means no folder has been chosen yet. Moving is refused until a row is ticked.
			if(selectedFolder!=-1)
			{
				// The String argument is not read by doInBackground.
				new MovefileT().execute("");
				dismiss();
			}
			else
			{
        		Toast.makeText(activity,activity.getResources().getString(R.string.Select_folder_to_move_V),Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	
	
}
