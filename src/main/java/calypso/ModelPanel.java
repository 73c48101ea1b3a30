package calypso;

import javax.swing.JPanel;

public abstract class ModelPanel extends JPanel
{
	public ModelPanel( StateListener model )
	{
		super();
		bindModel( model );
	}
	
	public abstract void bindModel( StateListener model );
	
	public abstract void setLabel( String label );
	
	public abstract void setItem( Object data );
}
