package calypso.Network.Protocol;

import calypso.ItemRecord;

/** A named list (NamedListMessage) built from an ItemRecord: its title and its rows [id, kind, ...]. */
public class PageListPacket extends NamedListMessage 
{
	public PageListPacket(long timestamp, ItemRecord record)
	{
		super(timestamp, record.getTitle(), record.getItems());
	}

	public PageListPacket(byte[] newHeader)
	{
		super(newHeader);
	}

	public byte[] encode()
	{
		return toBytes();
	}
}
