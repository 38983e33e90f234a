/*
 * Moves every hidden item of one album into another album the user picks. `onCreate` loads the
 * folder list for the media type, drops the source folder and appends a blank row, and the adapter
 * shows the result with a radio icon on the picked row. Tapping move starts `MoveFilesTask`. The
 * task rebuilds the same list without the source folder, re-inserts each hidden item under the
 * picked folder's key and deletes the source folder's rows. After the task, the source folder's
 * cover-picture rows are removed and the fragment's folder list is refreshed. `selectedFolder` is
 * an index into the filtered list, so the task is correct only while the database's folder order
 * matches what was shown.
 */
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

public class FolderMoveDialog extends Dialog implements android.view.View.OnClickListener
{
	
    /**
     * Each row comes from `getFolders`. Element 0 is shown as the folder name, and element 1 is
     * used as the target folder key for `insertHidden`.
     */
    ArrayList<String[]> folders;
    /**
     * Index of the source folder in the unfiltered list. It is removed both when the list is shown
     * and when it is rebuilt in the task.
     */
    int itemPosition=0;
    FolderDatabase database;
    CoverPicDatabase coverPicDb;
    String type="";

	/**
	 * `type` equal to "VIDEO" in any letter case selects video folders and items; anything else
	 * selects images.
	 */
	public FolderMoveDialog(Activity activity,String folderKey,int position,String mediatype) 
	{
        super(activity);
        this.activity = activity;
        this.folderKey=folderKey;
        this.database=new FolderDatabase(activity);
        this.itemPosition=position;
        this.type=mediatype;
        coverPicDb=new CoverPicDatabase(activity);
        
        
	}

	public Activity activity;
    String folderKey;
    ArrayList<TextPair> hiddenItems;
    /**
     * `doInBackground` reads `selectedFolder`, `itemPosition` and `folderKey` from the enclosing
     * dialog, so they must be set before `execute`.
     */
    public  class MoveFilesTask extends AsyncTask<String, Integer, String> 
	 	{
	 		ProgressDialog progressDialog;
	        @Override
	        protected String doInBackground(String... params) 
	        {
	        		HiddenFileDatabase db;
	        		if(type.equalsIgnoreCase("VIDEO"))
	        		{
	        			db=new HiddenFileDatabase(activity);
	        			// Rebuilding the list and removing the same position makes
	        			// `selectedFolder` match the row the user tapped. For example, with
	        			// folders A, B, C and B as source (itemPosition 1), the user sees A, C and
	        			// a blank row. Tapping C gives selectedFolder 1, and here A, C .get(1) is
	        			// C. The blank row is not added back here, but it can never be selected.
	        			ArrayList<String[]> folderList=database.getFolders("videofolder");
	        			folderList.remove(itemPosition);
	        			hiddenItems=db.getHiddenItems("video",folderKey);
	        			for(int i=0;i<hiddenItems.size();i++)
	        			{
	        				db.insertHidden(hiddenItems.get(i).getSecondary(), hiddenItems.get(i).getPrimary(), "video",folderList.get(selectedFolder)[1]);
	        			}
	        		}
	        		else
	        		{
	        			db=new HiddenFileDatabase(activity);
	        			ArrayList<String[]> folderList=database.getFolders("imagefolder");
	        			folderList.remove(itemPosition);
	        			hiddenItems=db.getHiddenItems("image",folderKey);
	        			for(int i=0;i<hiddenItems.size();i++)
	        			{
	        				db.insertHidden(hiddenItems.get(i).getSecondary(), hiddenItems.get(i).getPrimary(), "image",folderList.get(selectedFolder)[1]);
	        			}
	        		}
	        		// The old rows are deleted only after hiddenItems was read and copied, so the items
	        		// are never lost between the two steps.
	        		db.deleteByFolder(folderKey);
	        		dismiss();
	            return "ok";
	        }
	        @Override
	        protected void onPostExecute(String result) 
	        {
	        	
	            // `doInBackground` only returns "ok", so this branch runs after every completed
	            // move.
	            if(result.equalsIgnoreCase("ok"))
	            {
	            	if(type.equalsIgnoreCase("VIDEO"))
            		{
	            		// The source folder's cover-picture rows are removed before the fragment
	            		// reloads its folders through its static instance.
	            		coverPicDb.deleteByFolder(folderKey);
	            		progressDialog.dismiss();
	            		VideoFolderFragment.videoAlbumInstance.refreshFolders();
            		}
	            	else
	            	{
	            		coverPicDb.deleteByFolder(folderKey);
	            		progressDialog.dismiss();
	            		ImageFolderFragment.imageAlbumInstance.refreshFolders();
	            	}
	            }
	        }
	        @Override
	        protected void onPreExecute() 
	        {
	        	// Runs on the UI thread before the background work. Making the progress dialog
	        	// non-cancelable keeps the user from dismissing it mid-move.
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
	FolderListAdapter adapter;
	/**
	 * A value of -1 means no target has been picked, and the move button then only shows a toast.
	 */
	int selectedFolder=-1;
	TextView moveText;
	TextView cancelText;
	
	
    
	private void initViews() 
	{
		listview=(ListView)findViewById(R.id.listView1);
		
		cancelText=(TextView)findViewById(R.id.ctext);
		moveText=(TextView)findViewById(R.id.utext);
		adapter=new FolderListAdapter(folders, activity);
		listview.setAdapter(adapter);
		moveText.setOnClickListener(FolderMoveDialog.this);
		cancelText.setOnClickListener(FolderMoveDialog.this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The last row is the blank padding entry, so taps on it are ignored.
				if(position!=folders.size()-1)
				{
					selectedFolder=position;
					System.out.println("imageclickpossition="+selectedFolder);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		
		
		
	}
	
	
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

            // Rows are recycled, so both branches are needed to reset the icon of a reused row.
            if(position==selectedFolder)
            {
            	setRButton((ImageView)holder.RButton, true);
            }
            else
            {
            	setRButton((ImageView)holder.RButton, false);
            }
            // The radio icon is hidden on the blank last row, matching the click handler that
            // ignores it.
            if(position==files.size()-1)
            {
            	holder.RButton.setVisibility(View.INVISIBLE);
            }
            else
            {
            	holder.RButton.setVisibility(View.VISIBLE);
            }
		    // For the padding row `{""}` this shows empty text.
		    holder.fileName.setText(files.get(position)[0]);
            return convertView;
		}
		
		class ViewHolder 
		{
	        TextView fileName;
	        ImageView RButton;
		}
		
	}
	
	
	/**
	 * Swaps between the checked drawable `rbtnck` and the unchecked drawable `rbtnc`.
	 */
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
			if(selectedFolder!=-1)
			{
				// The task starts before the dialog is dismissed. It keeps using this dialog's
				// fields after dismissal, and its own progress dialog shows the work going on.
				new MoveFilesTask().execute("");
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
