package calypso;

class GuardedMoveTListener extends GuardedMoveYListener {

    GuardedMoveTListener(AccountCreateDialog owner) {
        super(owner);
    }
}
