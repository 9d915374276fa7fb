package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileNamer
{
	public String extension; // publicly writable
	
	private String basePath; // stored without a trailing slash
	private String relativePath; // stored with both leading and trailing slashes
	public PathTokenResolver tokenResolver = null; // publicly writable

	/**
	 * Construct a FileNamer with no base path or extension and a "/S2/" relative path.
	 */
	public FileNamer()
	{
		basePath = "";
		setPath("/S2/");
	}

	/**
	 * Construct a FileNamer with the given base path, relative path, and extension.
	 * @param basePath a base path in any form (specifying the root drive of the file system)
	 * @param relPath a relative path with any number of leading and trailing slashes (/path, /path/, path, etc)
	 */
	public FileNamer(String basePath, String relPath, String extension)
	{
		setBasePath(basePath);
		setPath(relPath);
		this.extension = extension;
	}
	
	/**
	 * Store the given relative path in a normalized form with both leading and trailing slashes.
	 */
	public final void setPath(String relPath)
	{
		// relPath must be non-empty, since charAt(0) throws on an empty string.
		if (relPath.charAt(0) != '/') relPath = "/" + relPath;
		if (relPath.charAt(relPath.length() - 1) != '/') relPath += "/";
		this.relativePath = relPath;
	}
	
	private void setBasePath(String basePath)
	{
		while (basePath.endsWith("/")) basePath = basePath.substring(0, basePath.length() - 1);
		this.basePath = basePath;
	}
	
	/**
	 * Make a filesystem path which recursively creates all the directories specified therein.
	 * @param path the path of the directories to create, e.g. "file:///c:/foo/bar/baz"
	 * @return always true; creation stops at the first directory that cannot be created.
	 */
	public static boolean createDirectories(String path)
	{
		int pos = 0, prePos = 0;
		String dirPath = "file:///";
		String[] parts = new String[20];
		int partCount = 0;
		// The added slash lets the loop collect the last segment, which has no trailing slash of
		// its own.
		String slashedPath = path + "/";
		
		prePos = 8;
		while ((pos = slashedPath.indexOf("/", prePos)) != -1)
		{ if (pos - prePos > 0) parts[partCount++] = slashedPath.substring(prePos, pos); prePos = pos + 1; }
		
		// Prefixes are opened shortest first, so each parent exists before its child is created.
		for (int i = 0; i<partCount; i++)
		{
			dirPath = dirPath + parts[i] + "/";
			FileConnection fc;
			try
			{
				fc = (FileConnection) Connector.open(dirPath);
				
				if (!fc.exists()) fc.mkdir();
				fc.close();
			}
			catch (IOException e)
			{ e.printStackTrace(); break; }
		}
		return true;
	}
	
	/** 
	 * Construct a path for a particular RecordKey.
	 * @param key a RecordKey to generate a path for
	 * @return a string containing the path name
	 */
	public final String resolvePath(RecordKey key)
	{
		int pos = 0, prePos = 0;
		String token;
		String path = "/";
		
		// Starts at 1 because relativePath always begins with '/'.
		prePos = 1;
		while ((pos = relativePath.indexOf("/", prePos)) != -1)
		{
			token = new String(relativePath.substring(prePos, pos));
			String part = null;
			
			// A custom resolver takes precedence, and a null result falls back to the built-in
			// tokens.
			if (tokenResolver != null) part = tokenResolver.resolve(token, key);
			if (part == null) part = resolveToken(token, key);
			
			path = path + part + "/";
			prePos = pos+1;
		}
		
		return basePath + path;
	}
	
	public final String buildFileName(RecordKey key)
	{
		return new String(Integer.toString(key.id) + (extension == null ? "" : "." + extension));
	}
	
	private static String resolveToken(String token, RecordKey key)
	{
		switch (token.charAt(0))
		{
			case 'S': // id rounded down to a multiple of 10^(token.charAt(1)-'0')
				// The token needs a second character. For "S2" with id 1234, bucketSize is 100 and the
				// result is "1200".
				int digits = token.charAt(1)-'0';
				if (digits < 1 || digits > 9) digits = 9;
				int bucketSize = (int) MathUtil.pow(10.0, digits);
				int bucket = (int) Math.floor((float) key.id/bucketSize);
				bucket *= bucketSize;
				// A zero result is padded to digits+1 zeros, so "S2" with id 57 gives "000".
				if (bucket == 0) return new String("00000000000").substring(0, digits+1);
				return String.valueOf(bucket);
			case 'D': // year-month
				// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy". With a three-letter
				// zone the year starts at index 24, and the result is the year followed by a
				// two-digit month.
				String nowstr = new Date().toString();
				// year from position 24 of Date.toString(), month name from positions 4 to 6
				String monstr = nowstr.substring(4,7);
				if (monstr.equalsIgnoreCase("jan")) monstr = "01";
				else if (monstr.equalsIgnoreCase("feb")) monstr = "02";
				else if (monstr.equalsIgnoreCase("mar")) monstr = "03";
				else if (monstr.equalsIgnoreCase("apr")) monstr = "04";
				else if (monstr.equalsIgnoreCase("may")) monstr = "05";
				else if (monstr.equalsIgnoreCase("jun")) monstr = "06";
				else if (monstr.equalsIgnoreCase("jul")) monstr = "07";
				else if (monstr.equalsIgnoreCase("aug")) monstr = "08";
				else if (monstr.equalsIgnoreCase("sep")) monstr = "09";
				else if (monstr.equalsIgnoreCase("oct")) monstr = "10";
				else if (monstr.equalsIgnoreCase("nov")) monstr = "11";
				else if (monstr.equalsIgnoreCase("dec")) monstr = "12";
				return nowstr.substring(24) + monstr;
			case 'I': // record id
				return String.valueOf(key.id);
		}
		// Any other name is a plain directory.
		return token;
	}
}
