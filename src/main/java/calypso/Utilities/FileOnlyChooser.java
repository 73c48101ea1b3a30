package calypso.Utilities;

import java.io.File;

import javax.swing.JFileChooser;

/** This class extends JFileChooser to be useful only when opening
  and saving files and not folders.
 */
public class FileOnlyChooser extends JFileChooser
{

	public FileOnlyChooser()
	{
		super();
		}

	/**
	 * Ignores null selections and directories.
	 *
	 * @param selection java.io.File
	 */
	public void setSelectedFile(File selection)
	{
		if ((selection == null)||
		  ((selection != null) && (selection.isDirectory())))
		{
			return;
			}
		else
		{
			super.setSelectedFile(selection);
			}
		}

	}
