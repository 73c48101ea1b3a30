package calypso;

/**
 * Routes the numbered commands of the Command3..9 listeners to a CommandHandler.
 */
public class CommandRouter {
    CommandHandler handler;

    public CommandRouter(CommandHandler handler) {
        this.handler = handler;
    }
}
