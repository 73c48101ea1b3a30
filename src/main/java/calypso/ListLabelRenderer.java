package calypso;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListLabelRenderer extends JLabel implements ListCellRenderer
{
	public ListLabelRenderer()
	{
		this.setOpaque(true);
		this.setHorizontalAlignment( LEFT );
		this.setVerticalAlignment( CENTER );
	}				
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{	
		if (isSelected)
		{
			setBackground( Color.blue );
			setForeground( Color.white );
			if( DebugFlags.debug != 0 )
			{
				setBackground( Color.white );
				setForeground( Color.black );				
			}
		}
		else
		{
			setBackground( Color.white );
			setForeground( Color.black );			
		}								
		
		setText(value.toString());
		return this;
	}	
}
