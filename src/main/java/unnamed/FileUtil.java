package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Convenience class for loading/saving etc. settings from/to file.
 */
public final class FileUtil {


   // ------------------------------------------------------------------------
   // Public methods.
   // ------------------------------------------------------------------------


   /**
    * Read file from disk and return it as byte array or null if no bytes read.
    * 
    * @param fileUrl
    *            file to read
    * @return byte[] of data or null if file doesn't exist
    * @pre fileUrl != null
    */
   public static byte[] readFileBytes(String fileUrl) {
	   
      FileConnection fc = null;
      InputStream    in = null;

      ByteArrayOutputStream innerBAOS = null;
      
      byte[] fileBytes = null;
      try {
    	  fc = (FileConnection) Connector.open(fileUrl);
         if (fc.exists()) {
            innerBAOS = new ByteArrayOutputStream();
            // Reads in 2 KB chunks. A zero-byte read keeps looping until read returns -1.
            byte[] fileData = new byte[2048];
            int read;
            in = fc.openInputStream();
            try {
               while ((read = in.read(fileData)) > -1) {
                  if (read == fileData.length) {
                     innerBAOS.write(fileData);
                  }
                  else {
                     innerBAOS.write(fileData, 0, read);
                  }
               }
               // Stays null if the file is missing, the connection fails or reading fails. An
               // empty file gives an empty array, not null.
               fileBytes = innerBAOS.toByteArray();
            }
            catch (Exception e) {
               // Reading failed, null is returned.
            }
         }
      }
      catch (IOException e) {
         // Connection could not be opened.
      }
      // The connection is closed before its input stream, and each close failure is ignored.
      if (null != fc) {
	         try {
	        	 fc.close();
			}
			catch (IOException e) {
				// Nothing to do about that as we are here since we try to close
			}
      }
      if (null != in) {
         try {
            in.close();
         }
         catch (IOException e) {
            // Nothing to do about that as we are here since we try to close
         }
      }
      if (null != innerBAOS) {
         try {
            innerBAOS.close();
         }
         catch (IOException e) {
            // Nothing to do about that as we are here since we try to close
         }
      }

      // Perform garbage collection.
      System.gc();
      
      return fileBytes;
   }


   /**
    * Write file to disk. If folders on the path to file does not exist, they will be created.
    * Will overwrite existing file.
    * 
    * @param path
    *            where file are located
    * @param payload
    *            data to write
    * @pre path != null
    */
   public static void writeFileBytes(String path, byte[] payload) {
      OutputStream out = null;
      FileConnection fc = null;

      try {
          fc = (FileConnection) Connector.open(path);
          if (fc.exists()) {
             try {
                // A failed delete is ignored, and create() below then fails on the existing file,
                // so nothing is written.
                fc.delete();
             }
             catch (Exception e1) {
                // Ignored.
             }
          }
          // Parent directories must exist before create(). Any failure leaves the write silently
          // undone.
          createDirectories(path);
          fc.create();
          out = fc.openOutputStream();
	         
         int offset = 0;
         int chunkSize = 2048;   
	         
         // A null payload throws here and is swallowed with the other exceptions. An empty payload
         // creates an empty file.
         while (offset < payload.length) {
            if (chunkSize > payload.length - offset) {
               chunkSize = payload.length - offset;
            }
            out.write(payload, offset, chunkSize);
            offset += chunkSize;
         }
      }
      catch (Exception e) {
         // Writing failed, nothing more to do.
      }
   
      if (null != out) {
         try {
            out.close();
         }
         catch (Exception e) {
            // Nothing to do about that as we are here since we try to close
         }
      }
      if (null != fc) {
         try {
        	 fc.close();
         }
         catch (Exception e) {
            // Nothing to do about that as we are here since we try to close
         }
      }
      
      // Perform garbage collection.
      System.gc();
   }

 
	
	/**
	 * Create directories on path unless they already exists.
	 * 
	 * @param path
	 *            the path to create
	 */
	private static void createDirectories(String path) {
		String root = path.substring(8, path.indexOf('/', 9));
		String mediaPath = path.substring(path.indexOf('/', 9));
		mediaPath = mediaPath.substring(0, mediaPath.lastIndexOf('/'));
		String[] dirs = StringUtils.splitString(mediaPath, '/');
		String nextDir = "file:///" + root;

		FileConnection fc = null;
		for (int i = 0; i < dirs.length; ++i) {
			if (dirs[i].trim().length() > 0) {
				nextDir += "/" + dirs[i];
				try {
					fc = (FileConnection) Connector.open(nextDir);
					if (!fc.isDirectory()) {
						fc.mkdir();
					}
					// If an exception is thrown before close, the connection is left open, and the
					// method returns early.
					fc.close();
				} catch (IOException e) {
					// If we got here there was a connection problem and no
					// files will be written
					return;
				}
			}
		}
	}

	/** Returns the free space available at the given location. */
	private static long getFreeSpace(String fileUrl) {
		// It returns 0 on failure, so every has*FreeSpace check then reports false.
		FileConnection fc = null;
		long freeSpace = 0;
		try {
			fc = (FileConnection) Connector.open(fileUrl);
			freeSpace = fc.availableSize();
			fc.close();
		} catch (IOException e) {
			// Connection could not be opened.
		}
		return freeSpace;
	}

	/**
	 * Delete the file denoted in argument, file will only be deleted if it
	 * exist. This is not delete recursive but will just delete the file if it
	 * exists.
	 * 
	 * @param fileUrl
	 *            the file to delete
	 */
	public static void deleteFile(String fileUrl) {
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(fileUrl);
			// If the file does not exists we are done
			if (!fc.exists()) {
				return;
			}
			try {
				fc.delete();
			} catch (Exception e) {
				return;
			}
		} catch (Exception e) {
			// Ignored.
		} finally {
			if (null != fc) {
				try {
					fc.close();
				} catch (Exception e) {
					// Nothing to do about that as we are here since we try to close
				}
			}
		}
	}
	
	public static boolean hasLargeFreeSpace() {
		boolean hasSpace;
		long freeSpace = getFreeSpace(Settings.getResultsPath());
		if (freeSpace < Settings.requiredSpaceLarge) {
			hasSpace = false;
		} else {
			hasSpace = true;
		}
		return hasSpace;
	}

	public static boolean hasMediumFreeSpace() {
		boolean hasSpace;
		long freeSpace  = getFreeSpace(Settings.getResultsPath());
		if (freeSpace < Settings.requiredSpaceMedium) {
			hasSpace = false;
		} else {
			hasSpace = true;
		}
		return hasSpace;
	}

	public static boolean hasSmallFreeSpace() {
		boolean hasSpace;
		long freeSpace  = getFreeSpace(Settings.getResultsPath());
		if (freeSpace < Settings.requiredSpaceSmall) {
			hasSpace = false;
		} else {
			hasSpace = true;
		}
		return hasSpace;
	}

	public static boolean hasTinyFreeSpace() {
		boolean hasSpace;
		long freeSpace  = getFreeSpace(Settings.getResultsPath());
		if (freeSpace < Settings.requiredSpaceTiny) {
			hasSpace = false;
		} else {
			hasSpace = true;
		}
		return hasSpace;
	}
	
   /** 
    * Check if the results store has an entry.
    * @return true if there is an entry, false else 
    */
   public static boolean hasActiveResults() {
      boolean resultsActive;
      Session store = Session.getInstance();
      Session.RecordEntry entry = store.last();
      if (entry == null) {
         resultsActive = false;
      }
      else {
         resultsActive = true;
      }
      return resultsActive;
   }

	
}
