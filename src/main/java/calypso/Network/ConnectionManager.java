package calypso.Network;

import calypso.Messages;
import calypso.Network.Protocol.BulkRequest;
import calypso.Network.Protocol.EntryListPacket;
import calypso.Network.Protocol.EntryListPacket2;
import calypso.Network.Protocol.FlagsPacket;
import calypso.Network.Protocol.NamedListMessage;
import calypso.Network.Protocol.ResultPacket;
import calypso.Network.Protocol.StatusPacket;
import calypso.Network.Protocol.StatusPacket2;
import calypso.Network.Protocol.VersionPacket;
import calypso.Network.Sockets.SocketExchange;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/** Reaches the units (NetworkConfig.getUnits(), or the targets a dialog hands over) and runs its jobs in the background, reporting to a ResultListener. */
public class ConnectionManager 
{
	public static final int REFRESH = 0, CLEANUP = 1, TRANSFER = 2, PENDING = 3, BATCH = 4;
	public static final int TIMEOUT_MS= 60000;
	public static final int POLL_MS= 1000;
	public static long refreshPeriod= 60000;
	private boolean cancelled= false;
	private boolean stopped= false;
	private boolean enabled= true;
	private boolean running= false;
	private Timer timer= null;
	private Vector status= new Vector(0);

	public ConnectionManager()
	{
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled= cancelled;
	}

	public void setStopped(boolean stopped)
	{
		this.stopped= stopped;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled= enabled;
	}

	public void setRunning(boolean running)
	{
		this.running= running;
	}

	boolean isHalted()
	{
		return cancelled || stopped;
	}

	/** The status lines of the last timed refresh. */
	public Vector getStatus()
	{
		return status;
	}

	public synchronized void startTimer()
	{
		if (timer != null) return;
		timer= new Timer(true);
		timer.schedule(new RefreshTimerTask(this), refreshPeriod, refreshPeriod);
	}

	/** The timer's tick: a refresh when enabled and no job runs. */
	void refreshIfIdle()
	{
		if (enabled && !running) requestRun();
	}

	public synchronized void stopTimer()
	{
		if (timer == null) return;
		timer.cancel();
		timer= null;
	}

	/** Refreshes the units' status now (the timer's job). */
	public void requestRun()
	{
		schedule(REFRESH, null, NetworkConfig.getUnits(), true);
	}

	public void scheduleRefresh(ResultListener listener)
	{
		schedule(REFRESH, listener, NetworkConfig.getUnits(), true);
	}

	public void scheduleCleanup(ResultListener listener)
	{
		schedule(CLEANUP, listener, NetworkConfig.getUnits(), true);
	}

	public void scheduleTransfer(ResultListener listener, Vector targets, boolean all)
	{
		schedule(TRANSFER, listener, targets, all);
	}

	public void schedulePending(ResultListener listener, Vector targets, boolean all)
	{
		schedule(PENDING, listener, targets, all);
	}

	public void scheduleBatch(ResultListener listener, Vector targets, boolean all)
	{
		schedule(BATCH, listener, targets, all);
	}

	private void schedule(int job, ResultListener listener, Vector targets, boolean all)
	{
		Thread worker= new Thread(new JobWorker(this, job, listener, targets, all));
		worker.setDaemon(true);
		worker.start();
	}

	/** Runs one job over the targets (rows [id, host, ...]); lines go to the listener as they come, then onProgress(lines, 0 done, 1 stopped, 2 failed). */
	synchronized void runJob(int job, ResultListener listener, Vector targets, boolean all)
	{
		running= true;
		targets= pickTargets(targets, all);
		Vector lines= new Vector(0);
		int failed= 0;
		try
		{
			for (int i= 0; i < targets.size() && !isHalted(); i++)
			{
				Vector row= (Vector)targets.get(i);
				long id= Long.parseLong(row.get(0).toString());
				String host= row.get(1).toString();
				if (listener != null) listener.onStart();
				String line;
				try
				{
					line= runOn(job, id, host, all, listener);
				}
				catch (NetworkException e)
				{
					line= "^" + host + " " + e.getMessage();
				}
				if (line.charAt(0) == '^') failed++;
				lines.add(line);
				if (listener != null)
				{
					listener.onStop();
					listener.onItems(lines);
				}
			}
			if (listener == null)
			{
				status= lines;
			}
			else if (targets.size() > 0 && failed == targets.size())
			{
				listener.onDone();
			}
			else
			{
				listener.onProgress(lines, isHalted() ? 1 : (failed > 0 ? 2 : 0));
			}
		}
		catch (RuntimeException e)
		{
			if (listener != null) listener.onDone();
		}
		finally
		{
			running= false;
		}
	}

	/** The rows a job goes to: every row when all is set; else TransferDialog's choice comes first: the "All" entry (then the rows after it) or the unit picked (then that row only). */
	static Vector pickTargets(Vector targets, boolean all)
	{
		if (all || targets.size() == 0) return targets;
		Vector first= (Vector)targets.get(0);
		if (first.get(0).equals(Messages.get(0))) return new Vector(targets.subList(1, targets.size()));
		Vector picked= new Vector(1);
		picked.add(first);
		return picked;
	}

	private String runOn(int job, long id, String host, boolean all, ResultListener listener) throws NetworkException
	{
		SocketExchange exchange= new SocketExchange();
		exchange.setKeepOpen();
		try
		{
			switch (job)
			{
			case REFRESH:
				StatusPacket level= new StatusPacket(send(exchange, 20, new StatusPacket(id).buildBytes(), host));
				return level.isValid() ? "^" + host : "@" + host + " " + level.getCheck();
			case CLEANUP:
				ResultPacket result= new ResultPacket(send(exchange, 19, new ResultPacket(id).toBytes(), host));
				return result.isValid() ? "^" + host : "@" + host + " " + result.getResult();
			case PENDING:
				return fetchResults(exchange, id, host);
			default:
				Vector files= new Vector(1);
				files.add("" + id);
				BulkRequest start= new BulkRequest(send(exchange, 22, new BulkRequest(id, files, job == BATCH || all ? 1 : 0).toBytes(), host));
				if (!start.isAcknowledged()) return "^" + host;
				int percent= 0;
				while (percent < 100)
				{
					if (isHalted())
					{
						send(exchange, 22, new StatusPacket2(id).toBytes(), host);
						return "^" + host;
					}
					VersionPacket poll= new VersionPacket(send(exchange, 20, new VersionPacket(id).toBytes(), host));
					if (poll.isValid()) return "^" + host;
					percent= poll.getMinorVersion();
					if (listener != null) listener.onStart();
					if (percent < 100) sleep();
				}
				return fetchResults(exchange, id, host);
			}
		}
		finally
		{
			close(exchange);
		}
	}

	private String fetchResults(SocketExchange exchange, long id, String host) throws NetworkException
	{
		EntryListPacket2 list= new EntryListPacket2(send(exchange, 0, new BulkRequest(id).toBytes(), host));
		if (list.isValid()) return "^" + host;
		if (list.isReady()) return "#" + host;
		return "$" + host + " " + list.getEntries();
	}

	private byte[] send(SocketExchange exchange, int code, byte[] request, String host) throws NetworkException
	{
		byte[] reply= exchange.exchange(code, request, TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
		if (reply == null) throw new NetworkException(host + ":" + NetworkConstants.TCP_PORT);
		return reply;
	}

	private void close(SocketExchange exchange)
	{
		try
		{
			if (exchange.getSocket() != null) exchange.getSocket().close();
		}
		catch (java.io.IOException e)
		{
		}
	}

	private void sleep()
	{
		try
		{
			Thread.sleep(POLL_MS);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Tells every unit that the list named oldLabel is now called label: reads it under the old name and sets it under the new one. */
	public boolean broadcastMessage(String id, String label, String oldLabel)
	{
		Vector units= NetworkConfig.getUnits();
		for (int i= 0; i < units.size(); i++)
		{
			String host= ((Vector)units.get(i)).get(1).toString();
			SocketExchange exchange= new SocketExchange();
			exchange.setKeepOpen();
			try
			{
				long recordId= Long.parseLong(id);
				EntryListPacket list= new EntryListPacket(send(exchange, 0, new EntryListPacket(recordId, oldLabel).buildBytes(), host));
				Vector items= list.isValid() ? new Vector(0) : list.getEntries();
				NamedListMessage reply= new NamedListMessage(send(exchange, 48, new NamedListMessage(recordId, label, items).toBytes(), host));
				if (reply.isValid()) return false;
			}
			catch (NetworkException e)
			{
				return false;
			}
			finally
			{
				close(exchange);
			}
		}
		return true;
	}

	/** Reads a user's flags from the first unit, as hex digits. */
	public String fetchValue(String user) throws NetworkException
	{
		Vector unit= (Vector)NetworkConfig.getUnits().get(0);
		FlagsPacket flags= new FlagsPacket(send(new SocketExchange(), 66, new FlagsPacket(Long.parseLong(unit.get(0).toString()), user).buildBytes(), unit.get(1).toString()));
		if (flags.isValid()) throw new NetworkException(unit.get(1).toString());
		StringBuffer hex= new StringBuffer();
		Vector values= flags.getFlags();
		for (int i= 0; i < values.size(); i++)
		{
			hex.append(Integer.toHexString(Integer.parseInt(values.get(i).toString()) & 0xF).toUpperCase());
		}
		return hex.toString();
	}
}

class RefreshTimerTask extends TimerTask
{
	private final ConnectionManager owner;

	RefreshTimerTask(ConnectionManager owner)
	{
		this.owner= owner;
	}

	public void run()
	{
		owner.refreshIfIdle();
	}
}

class JobWorker implements Runnable
{
	private final ConnectionManager owner;
	private final int job;
	private final ResultListener listener;
	private final Vector targets;
	private final boolean all;

	JobWorker(ConnectionManager owner, int job, ResultListener listener, Vector targets, boolean all)
	{
		this.owner= owner;
		this.job= job;
		this.listener= listener;
		this.targets= targets;
		this.all= all;
	}

	public void run()
	{
		owner.runJob(job, listener, targets, all);
	}
}
