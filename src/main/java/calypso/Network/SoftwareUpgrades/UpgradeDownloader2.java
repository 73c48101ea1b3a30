/*
 * Runs one unit's software upgrade on its own thread. The constructor unpacks the attribute vector
 * and loads per-file progress rows from the database. run() then drives doUpgrade() and afterwards
 * closes the shared socket and database connection. doUpgrade() prepares a per-unit working
 * directory and then takes one of two paths, chosen by the flag set from
 * AppUtilities.checkLicense: installItem() sends a bulk request and polls the unit once a second,
 * while downloadFiles() processes each file id part by part. Both paths report through
 * sendStatus() and end by checking which files were confirmed, and every network call goes through
 * exchange(), which reuses one socket field.
 */
package calypso.Network.SoftwareUpgrades;

import calypso.CommandSession;
import calypso.DatabaseConnection;
import calypso.InitException;
import calypso.ServerUnreachableException;
import calypso.Network.NetworkException;
import calypso.Network.NetworkConstants;
import calypso.Network.ResultCallback;
import calypso.Network.UpgradeInstaller;
import calypso.Network.Dialogs.Messages;
import calypso.Network.Protocol.BulkRequest;
import calypso.Network.Protocol.EntryListPacket2;
import calypso.Network.Protocol.FileNameMessage;
import calypso.Network.Protocol.StatusPacket2;
import calypso.Network.Protocol.VersionPacket;
import calypso.Network.Sockets.SocketExchange;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.FileCopier;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class UpgradeDownloader2 extends UpgradeInstaller implements Runnable
{
	private Logger				logger 				= Logger.getLogger( getClass().getName() );			// Java logger
	/**
	 * Receives every status event through sendStatus(); when null, the messages are written to the
	 * log instead.
	 */
	private UpgradeDownloader3	listener			= null;
	private long				unitId;
	/**
	 * Number of parts each file is processed in by downloadFiles(); it comes from attribute index
	 * 1, and a value of zero means the inner part loop never runs.
	 */
	private int					splitCount			= 0;
	private String				host 			= "";
	private File				workDir;
	private boolean 			resumable			= false;
	private boolean				succeeded			= false;
	/**
	 * Selects parallel or sequential progress accounting, the request mode passed to BulkRequest,
	 * and the end-of-download marker recognised by pollDownload().
	 */
	private boolean				parallel			= true;
	private BulkRequest			request;
	private VersionPacket		statusRequest;
	private Vector				fileNames			= new Vector(0);
	/**
	 * Running overall percentage (0 to 100) before it is scaled by progressScale for display.
	 */
	private float				downloadedProgress	= 0;
	/**
	 * Sequential mode only: progress reached by part 0, which reportProgress adds to the progress
	 * of later parts.
	 */
	private float				baseProgress		= 0;
	/**
	 * Share of 100 given to each entry in parallel mode, set by recomputeWeights().
	 */
	private int					weight				= 100;
	private int					progressScale		= 100;
	/**
	 * Keyed by column 1 of each database row; each value is that row plus two Float slots (base
	 * and last progress) that reportProgress reads and updates.
	 */
	private Hashtable			entries				= new Hashtable();
	/**
	 * Code of the file currently being processed, from fetchCode(); downloadFiles passes it to
	 * reportProgress as the entries lookup index.
	 */
	private int					code				= 0;
	File 						tempFileA			= null;
	File 						tempFileB			= null;
	File 						tempFileC			= null;
	File 						tempFileD			= null;
	DatabaseConnection			database;
	/**
	 * Shared connection for every exchange() call; it is null until the first exchange and is
	 * closed in run()'s finally block.
	 */
	private Socket 				socket				= null;
	static ResourceBundle		messages			= ResourceBundle.getBundle( encodeString9( "" ) );




	/**
	 * The attribs vector must hold, in order: the target File, an Integer part count, the backup
	 * File, the temp File and a Vector of file ids as strings.
	 */
	public UpgradeDownloader2( ResultCallback callback, UpgradeDownloader3 listener, long unitId, Vector attribs, String host, boolean parallel )
	{
		super( callback, null, (File)attribs.get( 0 ), 0 );
		FileHandler handler = AppUtilities.configureHandler();
		// Removing before adding keeps the handler attached only once, even if the same handler
		// object is returned on every call.
		logger.removeHandler( handler );
		logger.addHandler( handler );
		logger.setLevel( handler.getLevel() );
		this.listener = listener;
		this.unitId = unitId;
		this.host = host;
		logEntry( encodeString9( "" ) );
		this.targetFile = (File)attribs.get( 0 );
		this.splitCount = ((Integer)attribs.get( 1 )).intValue();
		this.backupFile = (File)attribs.get( 2 );
		this.tempFile   = (File)attribs.get( 3 );
		this.fileNames = (Vector)attribs.get( 4 );
		this.parallel = parallel;
		this.resumable = AppUtilities.checkLicense( unitId );
		// This must follow the assignment of fileNames, because it queries one row per name; it
		// also opens the database connection that the later queries use.
		loadFileList();
		logExit( encodeString9( "" ) );
	}




	public void run()
	{
		logEntry( encodeString9( "" ) );
		try
		{
			System.err.println( encodeString9( "" ) + host + encodeString9( "" ) + AppUtilities.currentTimestamp() );
			doUpgrade();
		}

		finally
		{
			// Runs whether doUpgrade returns or throws, so the socket and database connection are
			// released in either case.
			try
			{
				if (socket != null)
				{
					// Both directions are shut down before close so that neither side is left with
					// a half-open stream.
					socket.shutdownOutput();
					socket.shutdownInput();
					socket.close();
					long then = System.currentTimeMillis();
					boolean done = false;
					while (!done)									// busy-wait half a second after closing the socket
					{
						if (System.currentTimeMillis() >= then + 500)
							done = true;
					}
				}

				// database stays null if the connection could not be created in loadFileList.
				if (database != null)
					database.disconnect();
			}

			catch( IOException ioe )
			{
				logInfo( encodeString9( "" ) + host + encodeString9( "" ) );
			}

			catch( ServerUnreachableException sue )
			{
				logInfo( encodeString9( "" ) + host + encodeString9( "" ) + sue.getMessage() );
			}
		}

		System.err.println( encodeString9( "" ) + host + encodeString9( "" ) + AppUtilities.currentTimestamp() );
		logExit( encodeString9( "" ) );
	}




	/**
	 * This method executes in a separate thread.
	 */
	public void doUpgrade()
	{
		logEntry( encodeString9( "" ) );
		// Starts as true; only the two transfer paths below, or a failure to prepare the
		// directory, set it.
		succeeded = true;
		// When the callback is already active, the upgrade is skipped entirely and the work
		// directory is never created.
		if (callback.isActive())
		{
			logInfo( encodeString9( "" ) );
			sendStatus( Messages.getStatusText( 40 ), 1 );
			logExit( encodeString9( "" ) );
			return;
		}

		// A failed preparation still falls through to cleanWorkDir and the failure status below.
		if (!prepareWorkDir())
		{
			sendStatus( messages.getString( encodeString9( "" ) ), 2 );
			succeeded = false;
		}

		else
		{
			sendStatus( Messages.getText( 98 ) + AppUtilities.toHexUpper( unitId + "" ) + " " + host, 3 );
			sendStatus( messages.getString( encodeString9( "" ) ), 5 );
			if (resumable)
			{
				// Both request fields must be built before installItem, because pollDownload
				// serializes both of them; without them it would throw a NullPointerException.
				initRequest();
				initStatusRequest();
				succeeded = installItem();
			}

			else
				succeeded = downloadFiles();
		}

		cleanWorkDir();														// clean up all the files we may have downloaded

		// The callback is checked again because it may have become active during the transfer; in
		// that case its status wins over both success and failure.
		if (callback.isActive())
			sendStatus( Messages.getStatusText( 40 ), 1 );
		else if (!succeeded)
			sendStatus( Messages.getStatusText( 105 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 2 );
		else
			sendStatus( Messages.getStatusText( 120 ), 0 );

		logExitWith( encodeString9( "" ), new Boolean( succeeded ) );
	}




	/**
	 * Checks the package, then the backup file, then the temp file, then the reply. Only then does
	 * it poll the download to completion and, on success, compare the manifest against the file
	 * list.
	 */
	private boolean installItem()
	{
		logEntry( encodeString9( "" ) );
		boolean success = false;

		// When the callback is active, the target file is removed and false is returned before any
		// network traffic.
		if (callback.isActive())
		{
			deleteFile( targetFile );
			logInfo( encodeString9( "" ) );
			logExitWith( encodeString9( "" ), new Boolean( success ) );
			return success;
		}

		// Resets the accumulated percentage so that parallel deltas start from zero for this item.
		downloadedProgress = 0;

		if (!verifyPacket( unitId, host ))
		{
			sendStatus( Messages.getStatusText( 101 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
			logInfo( encodeString9( "" ) );
			success = false;
		}

		else
		{
			sendStatus( Messages.getStatusText( 100 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
			if (!verifyFile( host, backupFile ))
			{
				sendStatus( Messages.getStatusText( 109 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
				logInfo( encodeString9( "" ) );
				success = false;
			}

			else if (success = verifyFile( host, tempFile ))
				sendStatus( Messages.getStatusText( 108 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );

			else
			{
				sendStatus( Messages.getStatusText( 109 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
				logInfo( encodeString9( "" ) );
			}

			// The reply check runs even after a failed file check; a failure here forces false,
			// but a pass never turns an earlier false into true.
			if (!verifyReply( unitId, host ))
			{
				sendStatus( Messages.getStatusText( 103 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
				logInfo( encodeString9( "" ) );
				success = false;
			}

			else
				sendStatus( Messages.getStatusText( 102 ) + " " + AppUtilities.toHexUpper( unitId + "" ), 3 );
		}

		if (success)
			success = pollDownload( 0 );

		if (success)
			sendStatus( Messages.getStatusText( 106 ) + AppUtilities.toHexUpper( unitId + "" ), 3 );
		else
		{
			sendStatus( Messages.getStatusText( 107 ) + AppUtilities.toHexUpper( unitId + "" ), 2 );
			logInfo( encodeString9( "" ) );
		}

		if (success)
			verifyFiles( fetchManifest() );
		
		logExitWith( encodeString9( "" ), new Boolean( success ) );
		return success;
	}




	/**
	 * Sends the bulk request with a two-minute timeout. Only an acknowledged reply starts the
	 * once-a-second loop, which ends only on the completion marker or on a missing status reply.
	 * fileIndex is passed unchanged to reportProgress.
	 */
	private boolean pollDownload( int fileIndex )
	{
		logEntry( encodeString9( "" ) );
		boolean success = false;
		boolean statusConfirmed = false;
		BulkRequest reply = null;

		byte[] replyBytes = exchange( 22, request.toBytes(), 120000 );
		if (replyBytes != null)
		{
			reply = new BulkRequest( replyBytes );
			if (!reply.hasError())
			{
				lastMessage = reply.getMessage();
				sendStatus( Messages.getStatusText( 104 ) + AppUtilities.toHexUpper( unitId + "" ), 3 );
				// An unacknowledged reply ends the call with false without polling.
				success = reply.isAcknowledged();
				if (success)
				{
					boolean done = false;
					while (!done)
					{
						try
						{
							Thread.currentThread().sleep( 1000 );				// be nice: sleep once a second
						}
	
						catch( Exception e ) {}
						
						// statusConfirmed limits this status handshake to at most once per call,
						// and only in parallel mode while the callback is active.
						if ((parallel) && (!statusConfirmed) && (callback.isActive()))
						{
							System.out.println( encodeString9( "" ) );
							replyBytes = exchange( 22, new StatusPacket2( unitId ).toBytes(), 30000 );
							if (replyBytes == null)
							{
								sendStatus( Messages.getText( 87 ), -1 );
								logInfo( encodeString9( "" ) );
								logExitWith( encodeString9( "" ), Boolean.FALSE );
								return false;
							}

							StatusPacket2 packetReply = new StatusPacket2( replyBytes );
							// Both an error and a missing acknowledgement abort the whole poll
							// with false.
							if ((packetReply.hasError()) || (!packetReply.isAcknowledged()))
							{
								sendStatus( Messages.getText( 87 ), -1 );
								if (packetReply.hasError())
								{
									logInfo( encodeString9( "" ) );
									logExitWith( encodeString9( "" ), Boolean.FALSE );
									return false;
								}

								else
								{
									logInfo( encodeString9( "" ) + packetReply.isAcknowledged() );
									logExitWith( encodeString9( "" ), Boolean.FALSE );
									return false;
								}
							}

							statusConfirmed = true;
						}

						byte[] statusReplyBytes = exchange( 20, statusRequest.toBytes(), 60000 );
						if (statusReplyBytes != null)
						{
							VersionPacket polling = new VersionPacket( statusReplyBytes );
							// Only packets that fail isValid() carry progress: the minor version
							// is the percent and the major version is the entries index. Valid
							// packets leave done false, so the loop simply polls again.
							if (!polling.isValid())
							{
								if (parallel)
								{
									// In parallel mode, only major 0 with minor 100 ends the loop.
									// For example, major 3 with minor 100 just reports entry 3 as
									// complete.
									if ((polling.getMajorVersion() == 0) && (polling.getMinorVersion() == 100))
										done = true;
									else
										reportProgress( polling.getMinorVersion(), polling.getMajorVersion(), fileIndex );
								}

								else if (polling.getMinorVersion() == 100)
								{
									System.out.println( encodeString9( "" ) + polling.getMajorVersion() + encodeString9( "" ) + "" + AppUtilities.toHexUpper( unitId + "" ) + "" + host + encodeString9( "" ) );
									done = true;
								}

								else
									reportProgress( polling.getMinorVersion(), polling.getMajorVersion(), fileIndex );
							}
						}

						else
						{
							// A missing status reply ends the loop and marks the download as
							// failed.
							sendStatus( Messages.getText( 87 ) + encodeString9( "" ) + AppUtilities.toHexUpper( unitId + "" ) + " " + host, 3 );
							sendStatus( lookupString( encodeString9( "" ), encodeString9( "" ) ) + " " + AppUtilities.toHexUpper( unitId + "" ), -1 );
							logInfo( encodeString9( "" ) );
							System.out.println( encodeString9( "" ) + AppUtilities.toHexUpper( unitId + "" ) + encodeString9( "" ) + host );
							success = false;
							done = true;
						}
					}
				}
			}
		}

		else
			sendStatus( lookupString( encodeString9( "" ), encodeString9( "" ) ) + " " + AppUtilities.toHexUpper( unitId + "" ), -1 );

		logExitWith( encodeString9( "" ), new Boolean( success ) );
		return success;
	}




	/**
	 * Turns a per-file percent into an overall percentage and sends it as a type 4 status.
	 * Parallel mode sends "overall|fileName|filePercent"; sequential mode sends only the overall
	 * number.
	 */
	private void reportProgress( int progress, int index, int fileIndex )
	{
		try
		{
			float pcProgress = new Integer( progress ).floatValue();

			if (parallel)
			{
				Vector attribs = (Vector)entries.get( index + "" );
				float delta = 0;
				String fileName = "";

				// If no entry matches the index, the delta stays 0 and the file name is empty, but
				// a status is still sent.
				if (attribs != null)
				{
					// For a first part, the delta is weighted by the entry's share. For example,
					// with 4 entries the weight is 25, so moving from 20 to 60 adds (40/100)*25 =
					// 10 to the overall progress.
					if (fileIndex == 0)
					{
						float oldProgress = Float.parseFloat( attribs.get( 2 ).toString() );
						attribs.setElementAt( new Float( pcProgress ), 2 );
						attribs.setElementAt( new Float( pcProgress ), 3 );
						delta = (java.lang.Math.abs( pcProgress - oldProgress ) / 100) * weight;
						downloadedProgress += delta;
					}

					else
					{
						float oldProgress = Float.parseFloat( attribs.get( 2 ).toString() );
						float lastProgress = Float.parseFloat( attribs.get( 3 ).toString() );
						pcProgress += oldProgress;
						delta = (java.lang.Math.abs( pcProgress - lastProgress ) / 100) * weight;
						attribs.setElementAt( new Float( pcProgress ), 3 );
						downloadedProgress += delta;
					}

					fileName = attribs.get( 0 ).toString();
				}

				sendStatus( (((downloadedProgress / 100) * progressScale) + "") +		// relative upgrade progress
								("|") + fileName +								// file name
								("|") + pcProgress,									// progress in the file
						4 );
				return;
			}

			// Sequential progress only ever rises: with 40 already reached, a report of 30 sends
			// nothing.
			if (fileIndex == 0)												// sequential mode
			{
				if (downloadedProgress < pcProgress)
				{
					downloadedProgress = pcProgress;
					sendStatus( ((downloadedProgress / 100) * progressScale) + "", 4 );	// overall percentage complete
					baseProgress = downloadedProgress;
				}
			}

			else if (downloadedProgress < pcProgress + baseProgress)
			{
				downloadedProgress = pcProgress + baseProgress;
				sendStatus( ((downloadedProgress / 100) * progressScale) + "", 4 );			// overall percentage complete
			}
		}

		catch( Exception e )
		{
			System.err.println( "" + AppUtilities.toHexUpper( unitId + "" ) + "" + host + encodeString9( "" ) + encodeString9( "" ) + progress + encodeString9( "" ) + index );
		}
	}




	/**
	 * Computes relative file weights based on their number.
	 */
	private void recomputeWeights()
	{

		// Integer division, so 3 entries give 33 each and 8 entries give 12 each.
		if (parallel)
		{
			if (entries.size() > 0)
				weight = 100 / entries.size();													// scale the weight to equal parts out of 100

		}

		// Scales this item to its share of the listener's total. For example, 2 entries out of 8
		// files gives progressScale 25.
		if ((entries.size() > 0) && (listener != null))
		{
			float downloads = Float.parseFloat( entries.size() + "" );
			float count = Float.parseFloat( listener.getFileCount() + "" );
			progressScale = (int)(new Float( downloads / count ).doubleValue() * 100);			// scale the entire progress bar beyond the item itself
		}

	}




	/**
	 * For each file id, processes splitCount parts in order. Part 0 uses tempFileA and tempFileC,
	 * and later parts use tempFileB and tempFileD. A failed part records the id in residue and
	 * skips that file's remaining parts, but the loop moves on to the next file.
	 */
	private boolean downloadFiles()
	{
		logEntry( encodeString9( "" ) );
		boolean success = false;
		Vector residue = new Vector( 0 );

		for (int i = 0; i < fileNames.size(); i++)
		{
			if (callback.isActive())
			{
				deleteFile( targetFile );
				break;
			}

			// File names must parse as long ids; fetchCode returns 0 when no single matching row
			// exists.
			long fileId = Long.parseLong( ((String)fileNames.get( i )) );
			code = fetchCode( fileId );
			for (int s = 0; s < splitCount; s++)
			{
				if (s == 0)
				{
					tempFileA = new File( workDir.toString() + File.separatorChar + encodeString9( "" ) );
					restoreFile( tempFileA, s );
					// The percentages are integer-divided by the part count. For example, with 2
					// parts, part 0 reports 0, 6 and 45, and part 1 reports 32 and 45. Passing s
					// makes part 0 set the sequential base.
					reportProgress( 0 / splitCount, code, s );
					success = checkPackage( unitId, host, tempFileA );
					reportProgress( 12 / splitCount, code, s );
					tempFileC = new File( workDir.toString() + File.separatorChar + encodeString9( "" ) );
					restoreFile( tempFileC, s );
				}

				else
				{
					tempFileB = new File( workDir.toString() + File.separatorChar + encodeString9( "" ) );
					restoreFile( tempFileB, s );
					reportProgress( 64 / splitCount, code, s );
					success = checkPackage( unitId, host, tempFileB );
					tempFileD = new File( workDir.toString() + File.separatorChar + encodeString9( "" ) );
					restoreFile( tempFileD, s );
				}

				if (success)
				{
					success = processUpdate( fileId, host, unitId, false );

					reportProgress( 90 / splitCount, code, s );							// inform the panel of our progress
				}

				if (success)
				{
					// With several parts, the status distinguishes the first part from the later
					// ones; a single-part file gets the generic success or failure text.
					if (splitCount > 1)
					{
						if (s == 0)
							sendStatus( Messages.getStatusText( 140 ), 3 );
						else
							sendStatus( Messages.getStatusText( 141 ), 3 );
					}

					else
						sendStatus( Messages.getStatusText( 106 ) + AppUtilities.toHexUpper( unitId + "" ), 3 );
				}

				else
				{
					if (splitCount > 1)
					{
						if (s == 0)
							sendStatus( Messages.getStatusText( 143 ) + AppUtilities.toHexUpper( unitId + "" ), 2 );
						else
							sendStatus( Messages.getStatusText( 144 ) + AppUtilities.toHexUpper( unitId + "" ), 2 );
					}

					else
						sendStatus( Messages.getStatusText( 107 ) + AppUtilities.toHexUpper( unitId + "" ), 2 );
				}

				if (!success)
				{
					residue.add( fileId + "" );
					break;
				}
			}
		}

		// The result only reflects the last part processed, and the residue is checked only when
		// that part succeeded.
		if (success)
			verifyFiles( residue );

		logExitWith( encodeString9( "" ), new Boolean( success ) );
		return success;
	}




	/**
	 * Opens the database connection kept in the field. It adds an entries row for each name whose
	 * query returns exactly one row, then sizes the weights from the number of entries found.
	 */
	private void loadFileList()
	{
		logEntry( encodeString9( "" ) );
		try
		{
			database = new DatabaseConnection();
			String sql = encodeString9( "" );
			Vector attribs = new Vector( 2 );

			attribs.add( encodeString9( "" ) );
			attribs.add( encodeString9( "" ) );

			for (int i = 0; i < fileNames.size(); i++)
			{
				Vector results = database.queryRows( sql + fileNames.get( i ), attribs );
				if (results.size() == 1)
				{
					Vector row = (Vector)results.get( 0 );
					row.add( new Float( 0 ) );			// index 2: base progress used by reportProgress
					row.add( new Float( 0 ) );			// index 3: last progress used by reportProgress
					entries.put( row.get( 1 ), row );
				}
			}
		}

		catch( ServerUnreachableException sue )
		{
				logInfo( encodeString9( "" ) + sue.getMessage() );

				logExit( encodeString9( "" ) );
				return;
		}

		recomputeWeights();
		logExit( encodeString9( "" ) );
	}




	/**
	 * Reads the first column of the single matching row; zero rows, several rows or an unreachable
	 * server all yield 0.
	 */
	private int fetchCode( long fileId )
	{
		logEntryWith( encodeString9( "" ), AppUtilities.toHexUpper( fileId + "" ) );
		int code = 0;
		String sql = encodeString9( "" ) + fileId;
		Vector attribs = new Vector( 1 );

		attribs.add( encodeString9( "" ) );

		try
		{
			Vector results = database.queryRows( sql, attribs );
			if (results.size() == 1)
				code = Integer.parseInt( ((Vector)results.get( 0 )).get( 0 ).toString() );
		}

		catch( ServerUnreachableException sue )
		{
				logInfo( encodeString9( "" ) + AppUtilities.toHexUpper( fileId + "" ) + encodeString9( "" ) + sue.getMessage() );
		}

		logExitWith( encodeString9( "" ), encodeString9( "" ) + code  );
		return code;
	}




	/**
	 * type is passed through unchanged to the listener's handleEvent together with the unit id.
	 */
	private void sendStatus( String message, int type )
	{
		if (listener != null)
			listener.handleEvent( unitId, type, message );

		else
			logInfo( encodeString9( "" ) + message );
	}




	/**
	 * Empties or creates a per-unit directory and copies the needed regular files into it. It then
	 * redirects backupFile and tempFile into that directory. Any failure to delete, create or copy
	 * returns false.
	 */
	private boolean prepareWorkDir()
	{
		workDir = new File( encodeString9( "" ) + unitId + File.separatorChar );
		logEntryWith( encodeString9( "" ), workDir.getAbsolutePath() );

		// File.deleteOnExit removes a directory only if it is empty when the JVM exits;
		// cleanWorkDir empties it first.
		workDir.deleteOnExit();
		if (workDir.isDirectory())
		{
			// clean existing directory
			if (!workDir.canWrite())
			{
				File[] contents = workDir.listFiles();
				for (int f = 0; f < contents.length; f++)
					if (!contents[f].delete())
					{
						logInfo( encodeString9( "" ) + contents[f].getAbsolutePath() + encodeString9( "" ) + workDir.getAbsolutePath() );
						logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
						return false;
					}

				// delete and rebuild directory

				workDir.delete();
				if (!workDir.mkdir())
				{
					logInfo( encodeString9( "" ) + workDir.getAbsolutePath() );
					logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
					return false;
				}

				else
				{
					logInfo( encodeString9( "" ) + workDir.getAbsolutePath() );
				}
			}

			// prepare directory for copying
			else
			{
				File[] contents = workDir.listFiles();
				for (int f = 0; f < contents.length; f++)
					if (!contents[f].delete())
					{
						logInfo( encodeString9( "" ) + contents[f].getAbsolutePath() + encodeString9( "" ) + workDir.getAbsolutePath() );
						logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
						return false;
					}
			}
		}

		// create new directory
		if (!workDir.isDirectory() && !workDir.mkdir())
		{
			logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
			return false;
		}

		// copy required files to the new directory
		else
		{
			try
			{
				// Files whose upper-cased names end with the excluded suffix, and any
				// subdirectories, are not copied.
				File otherDir = new File( encodeString9( "" ) ).getAbsoluteFile();
				File[] files = otherDir.listFiles();
				for (int f = 0; f < files.length; f++)
				{
					File srcFile = files[f];
					if ((!srcFile.getName().toUpperCase().endsWith( encodeString9( "" ) )) && (srcFile.isFile()))
					{
						File destFile = new File( workDir.toString() + File.separatorChar + srcFile.getName() );
						FileCopier copier = new FileCopier();
						if (!copier.copy( srcFile, destFile, false ))
						{
							logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
							return false;
						}
					}
				}
			}

			catch( IOException ioe )
			{
				logInfo( encodeString9( "" ) + ioe.getMessage() );
				logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( false ) } );
				return false;
			}
		}

		// These paths must be rewritten after the directory exists, because installItem's
		// verifyFile calls read them from the work directory.
		backupFile = new File( workDir.toString() + File.separatorChar + backupFile.getName() );
		backupFile.deleteOnExit();
		tempFile = new File( workDir.toString() + File.separatorChar + tempFile.getName() );
		tempFile.deleteOnExit();
		logExitArgs( encodeString9( "" ), new Object[] { workDir.getAbsoluteFile(), new Boolean( true )} );
		return true;
	}




	private void cleanWorkDir()
	{
		logEntry( encodeString9( "" ) );
		// workDir is null when prepareWorkDir never ran, for example when the callback was active
		// at the start.
		if (workDir == null)
		{
			logExitWith( encodeString9( "" ), encodeString9( "" ) );
			return;
		}

		File[] contents = workDir.listFiles();
		if (contents != null)												// the directory may never have been created
		{
			// Only top-level entries are deleted; File.delete fails on a non-empty subdirectory,
			// and that failure is logged.
			for (int f = 0; f < contents.length; f++)
			{
				if (!contents[f].delete())
					logInfo( encodeString9( "" ) + contents[f].getAbsolutePath() );
			}
		}

		if (!workDir.delete())
			logInfo( encodeString9( "" ) + workDir );

		logExit( encodeString9( "" ) );
	}




	private void initRequest()
	{
		// The request carries the whole file list; its mode argument is 0 for parallel and 1 for
		// sequential.
		request = new BulkRequest( unitId, fileNames, parallel ? 0 : 1 );
	}




	/**
	 * Unlike initRequest, this request carries only the unit id; fetchManifest uses it to ask for
	 * the entry list.
	 */
	private BulkRequest buildRequest()
	{
		return new BulkRequest( unitId );
	}




	private void initStatusRequest()
	{
		statusRequest = new VersionPacket( unitId );
	}




	// returns a vector with two fields per row: file name and code for message number
	private Vector fetchManifest()
	{
		logEntry( encodeString9( "" ) );
		BulkRequest request = buildRequest();
		Vector used = new Vector( 0 );
		byte[] msgBytes = exchange( 0, request.toBytes(), 120000 );
		if (msgBytes != null)
		{
			EntryListPacket2 reply = new EntryListPacket2( msgBytes );
			if (reply.isValid())
			{
				logInfo( encodeString9( "" ) );
				System.err.println( encodeString9( "" ) + AppUtilities.toHexUpper( unitId + "" ) + encodeString9( "" ) + host + encodeString9( "" ) + fileNames );
				used.clear();
				for (int i = 0; i < fileNames.size(); i++)
				{
					Vector item = new Vector( 2 );
					item.add( fileNames.get( i ) );
					item.add( encodeString9( "" ) );
					used.add( item );
				}
			}

			else if (!reply.isReady())
				used = reply.getEntries();
		}

		else
		{
			logInfo( encodeString9( "" ) );
			System.err.println( encodeString9( "" ) + AppUtilities.toHexUpper( unitId + "" ) + encodeString9( "" ) + host + encodeString9( "" ) + fileNames );
			used.clear();
			for (int i = 0; i < fileNames.size(); i++)
			{
				Vector item = new Vector( 2 );
				item.add( fileNames.get( i ) );
				item.add( encodeString9( "" ) );
				used.add( item );
			}
		}

		// Sends a backtick-prefixed header, then one line per well-formed two-field entry,
		// combining the described code with the resolved name.
		if (used.size() > 0)
		{
			String warning = encodeString9( "" );
			try
			{
				warning = messages.getString( encodeString9( "" ) );
			}

			catch( MissingResourceException mre )
			{
				logInfo( encodeString9( "" ) + mre.getMessage() );
			}

			sendStatus( "`" + warning, -1 );
			for (int i = 0; i < used.size(); i++)
			{
				Vector entry = (Vector)used.get( i );
				if ((entry != null) && (entry.size() == 2))
					sendStatus( EntryListPacket2.describeCode( (byte)Integer.parseInt( entry.get( 1 ).toString() ) ) + encodeString9( "" ) + resolveName( entry.get( 0 ).toString() ), -1 );
			}
		}

		logExitWith( encodeString9( "" ), used );
		return used;
	}




	/**
	 * Treats each file name found as a substring of used's text as present. It then polls the
	 * database for up to about 30 seconds, once a second, until the number of rows matches the
	 * number of missing names.
	 */
	private void verifyFiles( Vector used )
	{
		logEntryWith( encodeString9( "" ), used );
		String usedText = used.toString();
		Vector stillMissing = new Vector( fileNames.size() );
		Vector retry = new Vector( 0 );
		Vector missing = new Vector( 0 );

		logInfo( encodeString9( "" ) + fileNames + encodeString9( "" ) + usedText );
		for (int i = 0; i < fileNames.size(); i++)
		{
			if (usedText.indexOf( fileNames.get( i ).toString() ) == -1)
				missing.add( fileNames.get( i ) );
		}

		if (missing.size() > 0)
		{
			String issued = AppUtilities.currentTimestamp();
			long waited = 0;
			long watchdog = 30000;
			Vector recheck = new Vector( 0 );
			// The brackets of the list text are stripped, so [12, 15] becomes "12, 15" inside the
			// query.
			String sql = encodeString9( "" )
							+ missing.toString().substring( 1, missing.toString().length()-1 ) + "";

			while (waited < watchdog)
			{
				try
				{
					Thread.currentThread().sleep( 1000 );						// be nice: sleep once a second
				}

				catch( Exception e ) {}

				try
				{
					recheck.clear();
					recheck.add( encodeString9( "" ) );
					// A row count equal to the number of missing names breaks out before the
					// counter grows, so waited stays below the watchdog and no retry entries are
					// built.
					recheck = database.queryRows( sql, recheck );
					if (recheck.size() == missing.size())
						break;
				}

				catch( ServerUnreachableException sue )
				{
					logInfo( encodeString9( "" ) + sue.getMessage() );
				}
				
				waited += 1000;
			}

			// Only after a timeout are missing names that are absent from the last query's text
			// reported as retries.
			if (waited >= watchdog)
			{
				System.out.println( encodeString9( "" ) + AppUtilities.toHexUpper( unitId + "" ) + "" + host + encodeString9( "" ) + issued );
			
				String responses = recheck.toString();
				for (int i = 0; i < missing.size(); i++)
				{
					if (responses.indexOf( missing.get( i ).toString() ) == -1)
					{
						Vector entry = new Vector( 2 );
						entry.add( missing.get( i ) );
						entry.add( encodeString9( "" ) );
						retry.add( entry );
					}
				}
			}
			
			if (retry.size() > 0)
			{
				String warning = lookupString( encodeString9( "" ), encodeString9( "" ) );
				sendStatus( "`" + warning, -1 );
				for (int i = 0; i < retry.size(); i++)
				{
					Vector entry = (Vector)retry.get( i );
					if ((entry != null) && (entry.size() == 2))
					{
						int code = Integer.parseInt( entry.get( 1 ).toString() );
						String resolved = resolveName( entry.get( 0 ).toString() );
						String meaning = EntryListPacket2.describeCode( (byte)code );
						// Code 5 takes its text from the bundle, falling back to describeCode's
						// text when the key is missing.
						if ((byte)code == 5)
							meaning = lookupString( encodeString9( "" ), meaning );
						sendStatus( resolved + encodeString9( "" ) + meaning, -1 );
					}
				}
			}
		}

		logExitWith( encodeString9( "" ), used );
	}




	/**
	 * Asks the unit for the file name behind a code, with a four-second timeout. It maps that name
	 * to an id through CommandSession, then deletes a row using one of two statements, chosen by
	 * whether a query on the code returns any rows. An unknown name (id 0) stops before any
	 * deletion.
	 */
	private void fetchItem( long code )
	{
		logEntryWith( encodeString9( "" ), AppUtilities.toHexUpper( code + "" ) );
		byte[] replyBytes;
		FileNameMessage message;
		FileNameMessage reply = null;
		int fileId = 0;

		try
		{
			message = new FileNameMessage( code, "" );
			replyBytes = exchange( 0x39, message.toBytes(), 4000 );

			if (replyBytes != null)
			{
				reply = new FileNameMessage( replyBytes );
				String fileName = reply.getFileName();
				CommandSession comm = new CommandSession( database );
				fileId = comm.lookupId( fileName );

				if (fileId == 0)
				{
					logInfo( encodeString9( "" ) + fileName + encodeString9( "" ) );
					logExitWith( encodeString9( "" ), AppUtilities.toHexUpper( code + "" ) );
					return;
				}

				String sql = encodeString9( "" ) + code;
				Vector attribs = new Vector( 1 );
				attribs.add( encodeString9( "" ) );
				if (database.queryRows( sql, attribs ).size() > 0)
					sql = encodeString9( "" ) + fileId + encodeString9( "" ) + code;
				else
					sql = encodeString9( "" ) + fileId + "" + code + "";
				database.deleteRow( sql );
			}

			else
				logInfo( encodeString9( "" ) + AppUtilities.toHexUpper( code + "" ) );
		}

		catch( ServerUnreachableException sue )
		{
				logInfo( encodeString9( "" ) + AppUtilities.toHexUpper( code + "" ) + encodeString9( "" ) + sue.getMessage() );
		}

		catch( InitException ie )
		{
				logInfo( encodeString9( "" ) + AppUtilities.toHexUpper( code + "" ) + encodeString9( "" ) + ie.getMessage() );
		}

		logExitWith( encodeString9( "" ), AppUtilities.toHexUpper( code + "" ) );
	}




	/**
	 * Returns the reply bytes or null. The existing socket is handed in and the possibly new one
	 * is stored back, so consecutive calls share one connection. data needs at least four bytes,
	 * because a failed call logs bytes 2 and 3.
	 */
	private byte[] exchange( int type, byte[] data, int timeout )
	{
		SocketExchange exchange;
		byte[] result = null;
		try
		{
			exchange = new SocketExchange();
			exchange.setSocket( socket );
			exchange.disableLinger();
			exchange.setKeepOpen();
			result = exchange.exchange( type, data, timeout, host, NetworkConstants.TCP_PORT );
			socket = exchange.getSocket();
		}

		catch( NetworkException ne )
		{
			logInfo( encodeString9( "" ) + ne.getMessage() + encodeString9( "" ) + encodeString9( "" ) + data[2] + encodeString9( "" ) + Integer.toHexString( data[3] & 0xff ));
		}

		if (result == null)
			logInfo( encodeString9( "" ) + data[2] + encodeString9( "" ) + Integer.toHexString( data[3] & 0xff ));

		return result;
	}




	/**
	 * Maps a numeric id to the first column of its single database row. A name that does not
	 * parse, a query that does not return exactly one row, or any exception (including a null
	 * database) falls back to the hex form of the name.
	 */
	private String resolveName( String name )
	{
		Vector attribs = new Vector( 1 );
		attribs.add( encodeString9( "" ) );

		try
		{
			String sql = encodeString9( "" ) + Long.parseLong( name.trim() );
			Vector results = database.queryRows( sql, attribs );
			if (results.size() == 1)
				return ((Vector)results.get( 0 )).get( 0 ).toString();
		}

		catch( Exception e )
		{
			logInfo( encodeString9( "" ) + AppUtilities.toHexUpper( name + "" ) + encodeString9( "" ) + e.getMessage() );
		}

		logExitWith( encodeString9( "" ), AppUtilities.toHexUpper( name + "" ) );
		return AppUtilities.toHexUpper( name );
	}




	/**
	 * Every log helper below prefixes the location with the unit id in hex and the host, so lines
	 * from concurrent units can be told apart.
	 */
	private void logEntry( String location )
	{
		logger.entering( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location );
	}




	private void logEntryWith( String location, Object parameter )
	{
		logger.entering( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location,
						parameter );
	}




	private void logEntryArgs( String location, Object[] parameters )
	{
		logger.entering( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location,
						parameters );
	}




	private void logExit( String location )
	{
		logger.exiting( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location );
	}




	private void logExitWith( String location, Object value )
	{
		logger.exiting( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location,
						value );
	}




	private void logExitArgs( String location, Object[] values )
	{
		logger.exiting( getClass().getName(),
						"" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + location,
						values );
	}




	/**
	 * Any exception from the bundle lookup, not only a missing key, yields the fallback.
	 */
	private String lookupString( String key, String fallback )
	{
		logEntryArgs( encodeString9( "" ), new Object[] {} );
		String result = null;
		try
		{
			result = messages.getString( key );
		}

		catch( Exception e )
		{
			logInfo( encodeString9( "" ) + e.getMessage() );
			logExitWith( encodeString9( "" ), fallback );
			return fallback;
		}

		logExitWith( encodeString9( "" ), result );
		return result;
	}




	private void logInfo( String message )
	{
		logger.info( "" + AppUtilities.toHexUpper( unitId + "" )  +
						"" + host +
						encodeString9( "" ) + message );
	}




	/**
	 * Returns one display name per file id, in the same order as fileNames; each entry costs one
	 * database query.
	 */
	public Vector getResolvedNames()
	{
		Vector result = new Vector( 0 );
		for (int i = 0; i < fileNames.size(); i++)
		{
			String name = (resolveName( fileNames.get( i ).toString() ));
			result.add( name );
		}

		return result;
	}




	// XORs each character with a repeating five-value key; always touches at least the first character
	private static String encodeString9( String password )
	{
		char[] encrypted = password.toCharArray();
		// The early return keeps the do-while from indexing position 0 of an empty array.
		if (encrypted.length == 0) return "";
		int len = encrypted.length;
		int cursor = 0;
		do
		{
			int key;
			// The key depends only on cursor modulo 5, so the key pattern repeats every five
			// characters; XOR with the same key twice restores a character, so the same method
			// reverses its own output.
			switch (cursor % 5)
			{
				case 0:
					key = 15;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 121;
					break;
			}
			encrypted[ cursor ] = (char)(encrypted[ cursor ] ^ key);
			cursor++;
		}
		while (cursor < len);

		return new String( encrypted );
	}

}
