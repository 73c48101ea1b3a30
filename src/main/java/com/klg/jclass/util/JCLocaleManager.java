package com.klg.jclass.util;

import java.awt.event.InputEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * This class is used to retrieve text, menu mnemonics, and menu shortcuts
 * from properties files. The default file used is
 * com.klg.jclass.util.resources.LocaleInfo. If a copy of this file
 * can be found in the classpath before the JClass jar file then
 * this file will be used.
 */

public class JCLocaleManager
{
    /**
     * Identifier suffix used in long label key in properties file.
     */
    public static final String                  ACTION		= "Action";

    /**
     * Identifier suffix used in menu label key in properties file
     */
    public static final String                  MENU		= "Menu";

    /**
     * Identifier suffix used in title key in properties file.
     */
    public static final String                  TITLE		= "Title";

    /**
     * Identifier suffix used in menu mnemonic key in properties file.
     */
    public static final String                  MNEMONIC		= "Mnemonic";

    /**
     * Identifier suffix used in menu accelerator key in properties file.
     */
    public static final String                  ACCELERATOR	= "Accelerator";

    /**
     * Identifies label key in properties file for "Edit" menu label.
     */
    public static final String                  MENU_EDIT		= "MenuEdit";

    /**
     * Identifies label key in properties file for "Edit" menu mnemonic.
     */
    public static final String                  MENU_EDIT_MNEMONIC	= "MenuEditMnemonic";

    /**
     * Identifies label key in properties file for "File" menu label.
     */
    public static final String                  MENU_FILE		= "MenuFile";

    /**
     * Identifies label key in properties file for "File" menu mnemonic.
     */
    public static final String                  MENU_FILE_MNEMONIC  = "MenuFileMnemonic";

    /**
     * Identifies label key in properties file for "Help" menu label.
     */
    public static final String                  MENU_HELP		= "MenuHelp";

    /**
     * Identifies label key in properties file for "Help" menu mnemonic.
     */
    public static final String                  MENU_HELP_MNEMONIC  = "MenuHelpMnemonic";

    /**
     * Identifies label key in properties file for "Tools" menu label.
     */
    public static final String                  MENU_TOOLS		= "MenuTools";

    /**
     * Identifies label key in properties file for "Tools" menu mnemonic.
     */
    public static final String                  MENU_TOOLS_MNEMONIC = "MenuToolsMnemonic";

    /**
     * Identifies label key in properties file for "View" menu label.
     */
    public static final String                  MENU_VIEW		= "MenuView";

    /**
     * Identifies label key in properties file for "View" menu mnemonic.
     */
    public static final String                  MENU_VIEW_MNEMONIC  = "MenuViewMnemonic";

    /**
     * Identifies label key in properties file for "Windows" menu label.
     */
    public static final String                  MENU_WINDOWS	= "MenuWindows";

    /**
     * Identifies label key in properties file for "Windows" menu mnemonic.
     */
    public static final String                  MENU_WINDOWS_MNEMONIC= "MenuWindowsMnemonic";

    /**
     * Identifies label key in properties file for "Apply" button label.
     */
    public static final String                  ACTION_APPLY	= "ActionApply";

    /**
     * Identifies label key in properties file for "Apply" mnemonic.
     */
    public static final String                  ACTION_APPLY_MNEMONIC= "ActionApplyMnemonic";

    /**
     * Identifies label key in properties file for "About" menu label.
     */
    public static final String                  ACTION_ABOUT	= "ActionAbout";

    /**
     * Identifies label key in properties file for "About" menu accelerator.
     */
    public static final String                  ACTION_ABOUT_ACCELERATOR = "ActionAboutAccelerator";

    /**
     * Identifies label key in properties file for "About" menu mnemonic.
     */
    public static final String                  ACTION_ABOUT_MNEMONIC= "ActionAboutMnemonic";

    /**
     * Identifies label key in properties file for "Arrange icons" menu
     * label.
     */
    public static final String                  ACTION_ARRANGE	= "ActionArrange";

    /**
     * Identifies label key in properties file for "Arrange icons" menu
     * mnemonic.
     */
    public static final String                  ACTION_ARRANGE_MNEMONIC= "ActionArrangeMnemonic";

    /**
     * Identifies label key in properties file for "Browse" menu label.
     */
    public static final String                  ACTION_BROWSE	= "ActionBrowse";

    /**
     * Identifies label key in properties file for "Browse" menu accelerator.
     */
    public static final String                  ACTION_BROWSE_ACCELERATOR = "ActionBrowseAccelerator";

    /**
     * Identifies label key in properties file for "Browse" menu mnemonic.
     */
    public static final String                  ACTION_BROWSE_MNEMONIC= "ActionBrowseMnemonic";

    /**
     * Identifies label key in properties file for "Cancel" menu label.
     */
    public static final String                  ACTION_CANCEL	= "ActionCancel";

    /**
     * Identifies label key in properties file for "Cancel" menu mnemonic.
     */
    public static final String                  ACTION_CANCEL_MNEMONIC= "ActionCancelMnemonic";

    /**
     * Identifies label key in properties file for "Cascade" menu label.
     */
    public static final String                  ACTION_CASCADE	= "ActionCascade";

    /**
     * Identifies label key in properties file for "Cascade" menu mnemonic.
     */
    public static final String                  ACTION_CASCADE_MNEMONIC= "ActionCascadeMnemonic";

    /**
     * Identifies label key in properties file for "Close" menu label.
     */
    public static final String                  ACTION_CLOSE	= "ActionClose";

    /**
     * Identifies label key in properties file for "Close" menu accelerator.
     */
    public static final String                  ACTION_CLOSE_ACCELERATOR = "ActionCloseAccelerator";

    /**
     * Identifies label key in properties file for "Close" menu mnemonic.
     */
    public static final String                  ACTION_CLOSE_MNEMONIC= "ActionCloseMnemonic";

    /**
     * Identifies label key in properties file for "Copy" menu label.
     */
    public static final String                  ACTION_COPY		= "ActionCopy";

    /**
     * Identifies label key in properties file for "Copy" menu accelerator.
     */
    public static final String                  ACTION_COPY_ACCELERATOR = "ActionCopyAccelerator";

    /**
     * Identifies label key in properties file for "Copy" menu mnemonic.
     */
    public static final String                  ACTION_COPY_MNEMONIC= "ActionCopyMnemonic";

    /**
     * Identifies label key in properties file for "Cut" menu label.
     */
    public static final String                  ACTION_CUT		= "ActionCut";

    /**
     * Identifies label key in properties file for "Cut" menu accelerator.
     */
    public static final String                  ACTION_CUT_ACCELERATOR = "ActionCutAccelerator";

    /**
     * Identifies label key in properties file for "Cut" menu mnemonic.
     */
    public static final String                  ACTION_CUT_MNEMONIC	= "ActionCutMnemonic";

    /**
     * Identifies label key in properties file for "Delete" menu label.
     */
    public static final String                  ACTION_DELETE	= "ActionDelete";

    /**
     * Identifies label key in properties file for "Delete" menu accelerator.
     */
    public static final String                  ACTION_DELETE_ACCELERATOR= "ActionDeleteAccelerator";

    /**
     * Identifies label key in properties file for "Delete" menu mnemonic.
     */
    public static final String                  ACTION_DELETE_MNEMONIC= "ActionDeleteMnemonic";

    /**
     * Identifies label key in properties file for "Exit" menu label.
     */
    public static final String                  ACTION_EXIT		= "ActionExit";

    /**
     * Identifies label key in properties file for "Exit" menu accelerator.
     */
    public static final String                  ACTION_EXIT_ACCELERATOR = "ActionExitAccelerator";

    /**
     * Identifies label key in properties file for "Exit" menu mnemonic.
     */
    public static final String                  ACTION_EXIT_MNEMONIC= "ActionExitMnemonic";

    /**
     * Identifies label key in properties file for "Finish" menu label.
     */
    public static final String                  ACTION_FINISH	= "ActionFinish";

    /**
     * Identifies label key in properties file for "Finish" menu accelerator.
     */
    public static final String                  ACTION_FINISH_ACCELERATOR= "ActionFinishAccelerator";

    /**
     * Identifies label key in properties file for "Finish" menu mnemonic.
     */
    public static final String                  ACTION_FINISH_MNEMONIC= "ActionFinishMnemonic";

    /**
     * Identifies label key in properties file for "Help" menu label.
     */
    public static final String                  ACTION_HELP		= "ActionHelp";

    /**
     * Identifies label key in properties file for "Help" menu accelerator.
     */
    public static final String                  ACTION_HELP_ACCELERATOR = "ActionHelpAccelerator";

    /**
     * Identifies label key in properties file for "Help" menu mnemonic.
     */
    public static final String                  ACTION_HELP_MNEMONIC= "ActionHelpMnemonic";

    /**
     * Identifies label key in properties file for "Maximize" menu label.
     */
    public static final String                  ACTION_MAXIMIZE	= "ActionMaximize";

    /**
     * Identifies label key in properties file for "Maximize" menu mnemonic.
     */
    public static final String                  ACTION_MAXIMIZE_MNEMONIC= "ActionMaximizeMnemonic";

    /**
     * Identifies label key in properties file for "Minimize" menu label.
     */
    public static final String                  ACTION_MINIMIZE	= "ActionMinimize";

    /**
     * Identifies label key in properties file for "Minimize" menu mnemonic.
     */
    public static final String                  ACTION_MINIMIZE_MNEMONIC= "ActionMinimizeMnemonic";

    /**
     * Identifies label key in properties file for "New..." menu label.
     */
    public static final String                  ACTION_NEW		= "ActionNew";

    /**
     * Identifies label key in properties file for "New..." menu accelerator.
     */
    public static final String                  ACTION_NEW_ACCELERATOR	= "ActionNewAccelerator";

    /**
     * Identifies label key in properties file for "New..." menu mnemonic.
     */
    public static final String                  ACTION_NEW_MNEMONIC	= "ActionNewMnemonic";

    /**
     * Identifies label key in properties file for "Next >" menu label.
     */
    public static final String                  ACTION_NEXT		= "ActionNext";

    /**
     * Identifies label key in properties file for "Next >" mnemonic.
     */
    public static final String                  ACTION_NEXT_MNEMONIC= "ActionNextMnemonic";

    /**
     * Identifies label key in properties file for "OK" menu label.
     */
    public static final String                  ACTION_OKAY		= "ActionOkay";

    /**
     * Identifies label key in properties file for "OK" menu mnemonic.
     */
    public static final String                  ACTION_OKAY_MNEMONIC= "ActionOkayMnemonic";

    /**
     * Identifies label key in properties file for "Open" menu label.
     */
    public static final String                  ACTION_OPEN		= "ActionOpen";

    /**
     * Identifies label key in properties file for "Open" menu accelerator.
     */
    public static final String                  ACTION_OPEN_ACCELERATOR = "ActionOpenAccelerator";

    /**
     * Identifies label key in properties file for "Open" menu mnemonic.
     */
    public static final String                  ACTION_OPEN_MNEMONIC= "ActionOpenMnemonic";

    /**
     * Identifies label key in properties file for "Paste" menu label.
     */
    public static final String                  ACTION_PASTE		= "ActionPaste";

    /**
     * Identifies label key in properties file for "Paste" menu accelerator.
     */
    public static final String                  ACTION_PASTE_ACCELERATOR= "ActionPasteAccelerator";

    /**
     * Identifies label key in properties file for "Paste" menu mnemonic.
     */
    public static final String                  ACTION_PASTE_MNEMONIC= "ActionPasteMnemonic";

    /**
     * Identifies label key in properties file for "Print" menu label.
     */
    public static final String                  ACTION_PRINT	= "ActionPrint";

    /**
     * Identifies label key in properties file for "Print" menu accelerator.
     */
    public static final String                  ACTION_PRINT_ACCELERATOR= "ActionPrintAccelerator";

    /**
     * Identifies label key in properties file for "Print" menu mnemonic.
     */
    public static final String                  ACTION_PRINT_MNEMONIC= "ActionPrintMnemonic";

    /**
     * Identifies label key in properties file for "Preferences..." menu
     * label.
     */
    public static final String                  ACTION_PREFERENCES	= "ActionPreferences";

    /**
     * Identifies label key in properties file for "Preferences..." menu
     * mnemonic.
     */
    public static final String                  ACTION_PREFERENCES_MNEMONIC= "ActionPasteMnemonic";

    /**
     * Identifies label key in properties file for "Previous >" menu label.
     */
    public static final String                  ACTION_PREVIOUS	= "ActionPrevious";

    /**
     * Identifies label key in properties file for "Previous >" menu
     * mnemonic.
     */
    public static final String                  ACTION_PREVIOUS_MNEMONIC= "ActionPreviousMnemonic";

    /**
     * Identifies label key in properties file for "Redo" menu label.
     */
    public static final String                  ACTION_REDO		= "ActionRedo";

    /**
     * Identifies label key in properties file for "Redo" menu accelerator.
     */
    public static final String                  ACTION_REDO_ACCELERATOR	= "ActionRedoAccelerator";

    /**
     * Identifies label key in properties file for "Redo" menu mnemonic.
     */
    public static final String                  ACTION_REDO_MNEMONIC= "ActionRedoMnemonic";

    /**
     * Identifies label key in properties file for "Rename..." menu label.
     */
    public static final String                  ACTION_RENAME	= "ActionRename";

    /**
     * Identifies label key in properties file for "Rename..." menu
     * accelerator.
     */
    public static final String                  ACTION_RENAME_ACCELERATOR= "ActionRenameAccelerator";

    /**
     * Identifies label key in properties file for "Rename..." menu
     * mnemonic.
     */
    public static final String                  ACTION_RENAME_MNEMONIC= "ActionRenameMnemonic";

    /**
     * Identifies label key in properties file for "Select All" menu label.
     */
    public static final String                  ACTION_SELECTALL	= "ActionSelectAll";

    /**
     * Identifies label key in properties file for "Select All" menu
     * accelerator.
     */
    public static final String                  ACTION_SELECTALL_ACCELERATOR= "ActionSelectAllAccelerator";

    /**
     * Identifies label key in properties file for "Select All" menu
     * mnemonic.
     */
    public static final String                  ACTION_SELECTALL_MNEMONIC= "ActionSelectAllMnemonic";

    /**
     * Identifies label key in properties file for "Save" menu label.
     */
    public static final String                  ACTION_SAVE		= "ActionSave";

    /**
     * Identifies label key in properties file for "Save" menu accelerator.
     */
    public static final String                  ACTION_SAVE_ACCELERATOR = "ActionSaveAccelerator";

    /**
     * Identifies label key in properties file for "Save" menu mnemonic.
     */
    public static final String                  ACTION_SAVE_MNEMONIC= "ActionSaveMnemonic";

    /**
     * Identifies label key in properties file for "Save As" menu label.
     */
    public static final String                  ACTION_SAVEAS	= "ActionSaveAs";

    /**
     * Identifies label key in properties file for "Save As" menu
     * accelerator.
     */
    public static final String                  ACTION_SAVEAS_ACCELERATOR= "ActionSaveAsAccelerator";

    /**
     * Identifies label key in properties file for "Save As" menu mnemonic.
     */
    public static final String                  ACTION_SAVEAS_MNEMONIC= "ActionSaveAsMnemonic";

    /**
     * Identifies label key in properties file for "Tile horizontally" menu
     * label.
     */
    public static final String                  ACTION_TILEH	= "ActionTileh";

    /**
     * Identifies label key in properties file for "Tile horizontally" menu
     * mnemonic.
     */
    public static final String                  ACTION_TILEH_MNEMONIC= "ActionTilehMnemonic";

    /**
     * Identifies label key in properties file for "Tile vertically" menu
     * label.
     */
    public static final String                  ACTION_TILEV	= "ActionTilev";

    /**
     * Identifies label key in properties file for "Tile vertically" menu
     * mnemonic.
     */
    public static final String                  ACTION_TILEV_MNEMONIC= "ActionTilevMnemonic";

    /**
     * Identifies label key in properties file for "Undo" menu label.
     */
    public static final String                  ACTION_UNDO		= "ActionUndo";

    /**
     * Identifies label key in properties file for "Undo" menu accelerator.
     */
    public static final String                  ACTION_UNDO_ACCELERATOR	= "ActionUndoAccelerator";

    /**
     * Identifies label key in properties file for "Undo" menu mnemonic.
     */
    public static final String                  ACTION_UNDO_MNEMONIC= "ActionUndoMnemonic";

    /**
     * Identifies label key in properties file for "Undo every change" menu
     * label.
     */
    public static final String                  ACTION_UNDOMAX	= "ActionUndomax";

    /**
     * Identifies label key in properties file for "Undo every change" menu
     * accelerator.
     */
    public static final String                  ACTION_UNDOMAX_ACCELERATOR= "ActionUndomaxAccelerator";

    /**
     * Identifies label key in properties file for "Undo every change" menu
     * mnemonic.
     */
    public static final String                  ACTION_UNDOMAX_MNEMONIC= "ActionUndomaxMnemonic";

    /**
     * Identifies label key in properties file for "Wizard" menu label.
     */
    public static final String                  ACTION_WIZARD	= "ActionWizard";

    /**
     * Identifies label key in properties file for "Wizard" menu accelerator.
     */
    public static final String                  ACTION_WIZARD_ACCELERATOR= "ActionWizardAccelerator";

    /**
     * Identifies label key in properties file for "Wizard" menu mnemonic.
     */
    public static final String                  ACTION_WIZARD_MNEMONIC= "ActionWizardMnemonic";

    /**
     * Identifies label key in properties file for "Goto Row" dialog title.
     */
    public static final String			TITLE_GOTOROW = "TitleGotoRow";

    /**
     * Built while the class is being initialized, before the static locale field below is
     * assigned; the constructor's null check covers that. If the default file cannot be found,
     * getBundle throws MissingResourceException here, class initialization fails, and every later
     * use of JCLocaleManager fails too.
     */
    protected static final JCLocaleManager	default_manager	= new JCLocaleManager();

    /**
     * Identifies the default properties, com.klg.jclass.util.resources.LocaleInfo.
     */
    public static final String                  defaultLocale	= "com.klg.jclass.util.resources.LocaleInfo";

    /**
     * Shared by every instance and used for every bundle load. Static fields initialize in textual
     * order, so this assignment runs only after default_manager has been built.
     */
    protected static Locale		locale		= Locale.getDefault();

    /**
     * Maps a file name to its loaded bundle, one map per instance. Lookups walk this HashMap in
     * its own order, not the order of add calls. When two bundles define the same key, call order
     * does not decide which value wins.
     */
    protected HashMap			bundles;


    /**
     * Classes should use this no-argument constructor to get an
     * instance of this class with the default properties file,
     * com.klg.jclass.util.resources.LocaleInfo.
     */
    public JCLocaleManager()
    {
	// Goes through the one-argument constructor so both paths share the same locale and storage
	// rules.
	this(defaultLocale);
    }

    /**
     * Classes that wish to load a properties file other than
     * the default should use this constructor.
     * @param propertiesFile the properties file to be loaded.
     */
    public JCLocaleManager(String propertiesFile)
    {
	bundles		= new HashMap();
	// Needed because default_manager is built while static fields are still initializing, and
	// locale is still null at that point. Without this check getBundle would get a null locale and
	// throw NullPointerException.
	if (locale == null)
	{
	    locale = Locale.getDefault();
	}
	// Load the bundle and add it to the collection.
	ResourceBundle bundle	= ResourceBundle.getBundle(propertiesFile, locale);
	// The bundle is stored under defaultLocale whatever propertiesFile named. On this instance,
	// add(defaultLocale) therefore loads nothing. Calling add with the constructor's own file name
	// loads that file again under its own name.
	bundles.put(defaultLocale, bundle);
    }

    /**
     * Load the properties file named propertiesFile, unless it has
     * already been added.
     */
    public void add(String propertiesFile)
    {
	// Keyed on the exact file name, so repeated add calls with the same name load the file only
	// once.
	if (bundles.containsKey(propertiesFile))
	    return;
	// Uses the shared static locale. When no bundle matches the name, getBundle throws
	// MissingResourceException and the map is left unchanged.
	ResourceBundle bundle	= ResourceBundle.getBundle(propertiesFile, locale);
	bundles.put(propertiesFile, bundle);
    }

    /**
     * Returns the collection of loaded ResourceBundles.
     */
    public Collection getBundles()
    {
	// A live view of the map, not a copy. Calling add while iterating it can throw
	// ConcurrentModificationException.
	return bundles.values();
    }

    /**
     * Returns the key stroke for the given keycode with the Ctrl modifier.
     */
    public static final KeyStroke getCtrlKey(int keycode)
    {
	// A key-pressed stroke with Ctrl as its only modifier; for example, getCtrlKey(KeyEvent.VK_C)
	// gives Ctrl+C.
	return KeyStroke.getKeyStroke(keycode, InputEvent.CTRL_MASK);
    }

    /**
     * Returns the default instance of JCLocaleManager, held in
     * default_manager.
     */
    public static final JCLocaleManager getDefault()
    {
	return default_manager;
    }

    /**
     * Returns the key stroke for the given keycode without modifiers.
     */
    public static final KeyStroke getKey(int keycode)
    {
	// A modifier mask of 0 means no Shift, Ctrl, Alt or Meta; the stroke fires on key press.
	return KeyStroke.getKeyStroke(keycode, 0);
    }

    /**
     * Returns the key stroke stored in the properties under key.
     */
    public KeyStroke getKeyStroke(String key)
    {
	// The stored value must itself be a KeyStroke, which a plain properties file cannot hold
	// because its values are strings. A String value throws ClassCastException, and a missing key
	// returns null.
	return (KeyStroke)getObject(key);
    }

    /**
     * Returns the locale for localization.
     */
    public static Locale getLocale()
    {
	return locale;
    }

    /**
     * Returns the mnemonic stored in the properties under key.
     */
    public int getMnemonic(String key)
    {
	// A missing key makes getObject return null, and the unboxing then throws
	// NullPointerException. A value that is not an Integer throws ClassCastException.
	return ((Integer)getObject(key)).intValue();
    }

    /**
     * Returns an Object named by key from the first bundle that has it,
     * or null if no bundle has it.
     */
    public Object getObject(String key)
    {
	Object res	= null;

	// Iteration follows HashMap order, so the "first" bundle is not necessarily the first one
	// added.
	Iterator iterator = getBundles().iterator();
	while (iterator.hasNext())
	{
	    ResourceBundle bundle = (ResourceBundle)iterator.next();
	    try
	    {
		// ResourceBundle.getObject also searches the bundle's parent chain for the locale and
		// throws MissingResourceException when the key is absent. That exception only moves the
		// search on to the next bundle. A null key throws NullPointerException, which is not
		// caught.
		res	= bundle.getObject(key);
		// Stops at the first hit so that later bundles cannot override it.
		break;
	    }
	    catch (MissingResourceException ex)
	    {
	    }
	}

	// Null only when no bundle has the key, since ResourceBundle.getObject never returns null.
	return res;
    }

    /**
     * Returns a string described by key from the first bundle that has it,
     * or null if no bundle has it.
     */
    public String getString(String key)
    {
	String res	= null;

	Iterator iterator = getBundles().iterator();
	while (iterator.hasNext())
	{
	    ResourceBundle bundle = (ResourceBundle)iterator.next();
	    try
	    {
		// getString casts the found value to String. A non-string value throws ClassCastException,
		// which is not caught, so the search ends with that exception instead of trying the next
		// bundle.
		res	= bundle.getString(key);
		break;
	    }
	    catch (MissingResourceException ex)
	    {
	    }
	}

	// Null when every bundle lacked the key.
	return res;
    }
}
