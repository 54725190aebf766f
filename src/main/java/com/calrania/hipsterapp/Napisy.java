/*
 * Keeps a list of text lines, filled once from the bundled asset texts.txt and then extended with
 * lines from the app-private file myfile, and hands them out at random, in turn or by position.
 * Each getter calls loadTexts first, so the list is built lazily on first use. addString appends a
 * line both to the list and to myfile. The static isToReLoad flag, shared by all instances, gates
 * rereading myfile, while loadedFromExt counts lines this instance already took from it.
 */
package com.calrania.hipsterapp;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Napisy {
	private  ArrayList<String> texts = null;
	/**
	 * Position of the last text returned by getNextText; starting at -1 makes the first call
	 * return index 0.
	 */
	private  int index = -1;
	private Context context;
	/**
	 * The number of "myfile" lines already appended to this instance's list, which keeps a reread
	 * from adding them twice.
	 */
	private int loadedFromExt = 0;
	private static boolean isToReLoad = false;
	public Napisy (Context ctx){
		 context=ctx;
	}
 
	public  void loadTexts(){
		// The asset is read only while the list is null; if opening fails the list stays empty but
		// non-null, and isToReLoad is left unset.
		if (texts==null){
			texts = new ArrayList<String>();
			BufferedReader in =null;
			try {
	            in = new BufferedReader(new InputStreamReader(context.getApplicationContext().getAssets().open( "texts.txt")));
	            String line;
	            while ((line = in.readLine()) != null){
	            	texts.add(line);
	            }
	            isToReLoad=true;
	        }catch (Exception e) {
				e.printStackTrace();
			}finally{
		        if (in != null) {
		            try {
		            	in.close();
		            } catch (IOException e) {
					e.printStackTrace();
		            }
		        }
			}
		}
		reLoad();
	}
	
	public  void reLoad() {
		BufferedReader in =null;
		String newLine = System.getProperty("line.separator");
		int licznik = 0;
		// Clearing the flag first means each load or addString triggers at most one reread.
		if (isToReLoad){
			isToReLoad=false;
			try{
				in = new BufferedReader(new InputStreamReader(context.openFileInput("myfile")));		
				StringBuffer buffer = new StringBuffer();
				String line;
				while ((line = in.readLine()) != null) {
					buffer.append(line + newLine);
					// only lines not yet taken from the file are added
					if (loadedFromExt<=licznik){
						texts.add(line);
						loadedFromExt++;
					}
					licznik++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (in!=null){	
		    		try {
		    			in.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
				}
			}
		}
	}
	
	public  String getRandText(){
		loadTexts();
		// Math.random lies in [0,1), so the index runs from 0 to size-1; the list must be
		// non-empty.
		return texts.get((int)(texts.size()*Math.random()));
	}
	public String getNextText(){
		loadTexts();
		// Wraps after the last entry, so with 4 texts the index runs 0, 1, 2, 3, 0; an empty list
		// divides by zero here.
		index = (index+1)%texts.size();
		return texts.get(index);
	}
	public String getNrText(int nr){
		loadTexts();
		if (nr>=0&&nr<texts.size()){		
			return texts.get(nr);
		}
		// Any out-of-range number, negative ones included, falls back to a random text.
		return getRandText();
	}
	
	public void addString (String napis){
		loadTexts();
	
		texts.add(napis);
		String newLine = System.getProperty("line.separator");
		BufferedWriter w= null;
		try{
			w = new BufferedWriter(new OutputStreamWriter(
		
			 context.openFileOutput("myfile", Context.MODE_APPEND)));
			w.write(napis + newLine);
			// The line is listed already, so the reread skips it.
			loadedFromExt++;

			isToReLoad=true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
	        if (w != null) {
	            try {
	            	w.close();
	            } catch (IOException e) {
				e.printStackTrace();
	            }
	        }

		}
		
	}
}
