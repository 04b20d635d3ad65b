/*
 * Builds popup nodes from command calls and runs the chosen command when a node finishes. A caller
 * starts a node with createNode, which makes it activeNode and returns its id. It then adds items:
 * each add method and beginBlock pushes onto the head of activeNode.items and records the new item
 * in lastCommand. Finally commitNodes restores call order and appends the node to the nodes chain.
 * Later lookups find nodes by their depth id and check cachedNode first; finishNode runs
 * currentCommand and clears cachedNode.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Panel {
    public LayoutItem lastCommand;
    /**
     * Next id handed out by createNode; ids count up and are stored in each node's depth.
     */
    public int nextId;
    public CardLayout finishedNode;
    /**
     * Checked first by id lookups. removeNode treats a match on it as the node to close or finish,
     * and finishNode moves it into finishedNode.
     */
    public CardLayout cachedNode;
    public int commandCounter;
    public CardSprite currentCommand;
    public boolean running;
    /**
     * The node under construction between createNode and commitNodes, and null otherwise, so the
     * add methods need a createNode call first.
     */
    public CardLayout activeNode;
    /**
     * Head of the committed nodes, linked through sibling in commit order.
     */
    public CardLayout nodes;

    /**
     * images and imageLoaded share indices 0 to 5, one per popup image path in loadImage.
     */
    public TiledTexture[] images = new TiledTexture[6];

    public boolean[] imageLoaded = new boolean[6];

    /**
     * Wraps a card command in a CardSprite with count 3 and adds it to the group at the head of
     * the active node's items. Consecutive calls share that group; once an item of another count
     * sits at the head, the next call starts a new group.
     */
    public final void addPopupCommand(int stackIndex, int baseHeight, int baseWidth, Font renderer, String cardName) {
        // Popup commands are collected in a group (type 4) at the head of the item list.
        LayoutItem wrapCellGroup = this.activeNode.items;
        if (wrapCellGroup == null || wrapCellGroup.count != 4) {
            wrapCellGroup = new WrapCellGroup(0);
            wrapCellGroup.next = this.activeNode.items;
            this.activeNode.items = wrapCellGroup;
        }
        int counter = this.commandCounter;
        CardSprite cardSprite = new CardSprite(0);
        cardSprite.count = 3;
        cardSprite.stackIndex = stackIndex;
        cardSprite.cardName = cardName;
        cardSprite.renderer = renderer;
        cardSprite.frameIndex = 16777215;
        cardSprite.baseWidth = baseWidth;
        cardSprite.baseHeight = baseHeight;
        // The command keeps the counter value it was given. The counter then steps as ((10000 +
        // counter) % 998) - 9999, so from 0 it goes to -9979 and then to -9978.
        cardSprite.deckIndex = counter;
        this.lastCommand = cardSprite;
        this.commandCounter = ((10000 + counter) % 998) - 9999;
        // Children are prepended too; commitNodes reverses them into call order.
        cardSprite.next = ((WrapCellGroup) this.activeNode.items).firstChild;
        ((WrapCellGroup) this.activeNode.items).firstChild = cardSprite;
    }

    public final void beginBlock(int tag) {
        WrapCellGroup wrapCellGroup = new WrapCellGroup(tag);
        this.lastCommand = wrapCellGroup;
        wrapCellGroup.next = this.activeNode.items;
        this.activeNode.items = wrapCellGroup;
    }

    public final void addDelay(int columnIndex, int tag) {
        FixedSizeLayoutNode fixedSizeLayoutNode = new FixedSizeLayoutNode(tag);
        // The count set by each add method tags the item kind: 1 for addAction, 2 for addDelay, 3
        // for addPopupCommand and 5 for addJump, while commitNodes treats 4 as a group with
        // children.
        fixedSizeLayoutNode.count = 2;
        fixedSizeLayoutNode.columnIndex = columnIndex;
        this.lastCommand = fixedSizeLayoutNode;
        fixedSizeLayoutNode.next = this.activeNode.items;
        this.activeNode.items = fixedSizeLayoutNode;
    }

    public final void addJump(int weightFactor, int tag) {
        EmptyLayoutNode emptyLayoutNode = new EmptyLayoutNode(tag);
        emptyLayoutNode.count = 5;
        emptyLayoutNode.weightFactor = weightFactor;
        this.lastCommand = emptyLayoutNode;
        emptyLayoutNode.next = this.activeNode.items;
        this.activeNode.items = emptyLayoutNode;
    }

    public final void addAction(int padding, int alignMode, int tag, Font owner, String label) {
        ListLayoutNode listLayoutNode = new ListLayoutNode(tag);
        listLayoutNode.count = 1;
        listLayoutNode.label = label;
        listLayoutNode.owner = owner;
        listLayoutNode.padding = padding;
        listLayoutNode.alignMode = alignMode;
        this.lastCommand = listLayoutNode;
        listLayoutNode.next = this.activeNode.items;
        this.activeNode.items = listLayoutNode;
    }

    /**
     * Tries cachedNode first, then scans nodes by depth; an unknown id does nothing. The custom
     * offsets and sizes are set before layout() so the new layout uses them.
     */
    public final void setNodeState(int id, int offsetX, int offsetY, int width, int height) {
        CardLayout cardLayout = this.cachedNode;
        if (cardLayout == null || id != cardLayout.depth) {
            cardLayout = this.nodes;
            while (cardLayout != null && cardLayout.depth != id) {
                cardLayout = cardLayout.sibling;
            }
        }
        if (cardLayout != null) {
            cardLayout.isCustomLayout = true;
            cardLayout.customOffsetX = offsetX;
            cardLayout.customOffsetY = offsetY;
            cardLayout.maxWidth = width;
            cardLayout.maxHeight = height;
            cardLayout.layout();
        }
    }

    /**
     * The new node is not reachable through nodes until commitNodes runs. A second createNode
     * before that replaces activeNode, so each call needs its own commitNodes.
     */
    public final int createNode(int flags) {
        int id = this.nextId;
        this.nextId = id + 1;
        CardLayout cardLayout = new CardLayout();
        cardLayout.depth = id;
        cardLayout.sibling = null;
        cardLayout.flags = flags;
        cardLayout.availableWidth = 15;
        // Flag bit 8 widens availableWidth from 15 to 60; the other sizes are fixed.
        if ((flags & 8) != 0) {
            cardLayout.availableWidth = 60;
        }
        cardLayout.items = null;
        cardLayout.availableHeight = 160;
        cardLayout.isCustomLayout = false;
        cardLayout.minSize = 1000;
        this.activeNode = cardLayout;
        return id;
    }

    /**
     * Requires activeNode to be set. Example: adding A, B, C leaves the items as C, B, A, and the
     * loop rebuilds them as A, B, C; the children of each count-4 group are reversed the same way.
     * The node is then linked at the tail of nodes and activeNode is cleared.
     */
    public final void commitNodes() {
        // Items were prepended while building; reverse them into insertion order.
        LayoutItem parent = this.activeNode.items;
        this.activeNode.items = null;
        while (parent != null) {
            LayoutItem nextItem = parent.next;
            parent.next = this.activeNode.items;
            this.activeNode.items = parent;
            if (parent.count == 4) {
                LayoutItem child = ((WrapCellGroup) parent).firstChild;
                ((WrapCellGroup) parent).firstChild = null;
                while (child != null) {
                    LayoutItem nextChild = child.next;
                    child.next = ((WrapCellGroup) parent).firstChild;
                    ((WrapCellGroup) parent).firstChild = child;
                    child = nextChild;
                }
            }
            parent = nextItem;
        }
        if (this.nodes != null) {
            CardLayout node = this.nodes;
            while (node.sibling != null) {
                node = node.sibling;
            }
            node.sibling = this.activeNode;
        } else {
            this.nodes = this.activeNode;
        }
        this.activeNode = null;
    }

    /**
     * For any id other than cachedNode's, unlinks the first node with that depth and returns; an
     * unknown id or an empty list does nothing. For cachedNode's id the node stays linked: flag
     * 0x10 finishes it at once, otherwise it starts closing.
     */
    public final void removeNode(int id, int flags) {
        CardLayout cardLayout = this.cachedNode;
        if (cardLayout == null || id != cardLayout.depth) {
            CardLayout node = this.nodes;
            if (node != null) {
                if (id == node.depth) {
                    this.nodes = node.sibling;
                    return;
                }
                while (node.sibling != null) {
                    if (node.sibling.depth == id) {
                        node.sibling = node.sibling.sibling;
                        return;
                    }
                    node = node.sibling;
                }
                return;
            }
            return;
        }
        if ((flags & 0x10) != 0) {
            finishNode();
        } else {
            GameState gameState = GS60_Android_Main.game;
            // Caps the game's inputDelay at 16 before closeTimer is set to 200; a smaller delay is
            // left as is.
            if (16 < gameState.inputDelay) {
                gameState.inputDelay = 16;
            }
            cardLayout.closeTimer = 200;
            cardLayout.closing = true;
            cardLayout.opening = false;
        }
    }

    /**
     * Runs the current command's action, selected by baseWidth, where 0 means none. It then
     * forwards a nonzero baseHeight to actionRouter.handleAction. Cases not listed do nothing.
     */
    public final void finishNode() {
        CardSprite cardSprite = this.currentCommand;
        if (cardSprite != null) {
            if (cardSprite.baseWidth != 0) {
                ActionRouter actionRouter = GS60_Android_Main.game.actionRouter;
                switch (cardSprite.baseWidth) {
                    // Cases 1 and 2 set the active screen's category to 4 and make it the canvas;
                    // case 5 does the same after starting a transition.
                    case 1:
                    case 2: {
                        GameState gameState = GS60_Android_Main.game;
                        // Aspect ratio in 14-bit fixed point; the result is not used.
                        int aspect = gameState.screenHeight > gameState.screenWidth
                                ? (gameState.screenHeight << 14) / gameState.screenWidth
                                : (gameState.screenWidth << 14) / gameState.screenHeight;
                        gameState.activeScreen.category = 4;
                        gameState.setCanvas(gameState.activeScreen);
                        break;
                    }
                    case 3:
                        // When networkState is 0, only the no-network message is shown and
                        // the invite is skipped.
                        if (HttpRequest.networkState() == 0) {
                            MainMenuScreen.showNoNetworkMessage();
                            break;
                        }
                        GS60_Android_Main.game.connectionStatus.invite();
                        break;
                    // Stops all streams and plays launchSound before dispatching 5 and calling the
                    // login start with 0.
                    case 4:
                        GS60_Android_Main.game.soundPlayer.stopAllStreams();
                        GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.launchSound, 1);
                        GS60_Android_Main.game.actionRouter.dispatch(5);
                        GS60_Android_Main.game.startFacebookLogin(0);
                        break;
                    case 5: {
                        GameState gameState = GS60_Android_Main.game;
                        // Aspect ratio in 14-bit fixed point; the result is not used.
                        int aspect = gameState.screenHeight > gameState.screenWidth
                                ? (gameState.screenHeight << 14) / gameState.screenWidth
                                : (gameState.screenWidth << 14) / gameState.screenHeight;
                        gameState.activeScreen.category = 4;
                        gameState.playTransitionIn(4, 300, 0);
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.activeScreen);
                        break;
                    }
                    case 6:
                        actionRouter.dispatch(-1);
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                    default:
                        break;
                    case 13:
                        try {
                            GS60_Android_Main.instance.openBrowser("https://itunes.apple.com/us/app/solitaire-deluxe-2/idAPP_ID?mt=8");
                        } catch (Exception e) {
                            // Failures to open the link are ignored.
                        }
                        break;
                    case 16:
                        GS60_Android_Main.game.openSettings(4);
                        break;
                    // Cases 18 to 21 pass 2, 3, 6 and 7 to the same conversation call.
                    case 18:
                        GS60_Android_Main.game.showHelpshiftConversation(2);
                        break;
                    case 19:
                        GS60_Android_Main.game.showHelpshiftConversation(3);
                        break;
                    case 20:
                        GS60_Android_Main.game.showHelpshiftConversation(6);
                        break;
                    case 21:
                        GS60_Android_Main.game.showHelpshiftConversation(7);
                        break;
                    // Sets cardDelay to 2 as case 23 does, then opens dialogState on rules page 16
                    // and remembers the current canvas in rulesCaller.
                    case 22:
                        GS60_Android_Main.game.cardDelay = 2;
                        GS60_Android_Main.game.lastDraw = 0;
                        GS60_Android_Main.game.playTransitionIn(4, 300, 0);
                        GS60_Android_Main.game.rulesCaller = GS60_Android_Main.game.currentCanvas;
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.dialogState);
                        GS60_Android_Main.game.dialogState.rulesPage = 16;
                        GS60_Android_Main.game.dialogState.scrollFraction = 0;
                        GS60_Android_Main.game.dialogState.state3 = 6;
                        GS60_Android_Main.game.focusIndex = 16;
                        break;
                    // Cases 23 and 24 only set cardDelay to 2 or 3 and reset lastDraw.
                    case 23:
                        GS60_Android_Main.game.cardDelay = 2;
                        GS60_Android_Main.game.lastDraw = 0;
                        break;
                    case 24:
                        GS60_Android_Main.game.cardDelay = 3;
                        GS60_Android_Main.game.lastDraw = 0;
                        break;
                }
            }
            // Runs even when baseWidth is 0, so a command can carry only a dispatch value.
            if (this.currentCommand.baseHeight != 0) {
                GS60_Android_Main.game.actionRouter.dispatch(this.currentCommand.baseHeight);
            }
        }
        // With no committed nodes left the panel stops running. cachedNode then moves to
        // finishedNode and is cleared along with currentCommand, also when there was no command.
        if (this.nodes == null) {
            this.running = false;
        }
        this.finishedNode = this.cachedNode;
        this.cachedNode = null;
        this.currentCommand = null;
    }

    /**
     * i must be 0 to 5, since both arrays have six slots. A texture is created on first use and
     * reloaded from its path whenever it is not marked loaded; imageLoaded[i] is set on every
     * call, whatever the load did.
     */
    public final TiledTexture loadImage(int i) {
        if (this.images[i] == null || !this.images[i].loaded) {
            switch (i) {
                case 0:
                    if (this.images[0] == null) {
                        this.images[0] = new TiledTexture();
                    }
                    this.images[0].loadFromPath("/gen_popup__frame.png");
                    break;
                case 1:
                    if (this.images[1] == null) {
                        this.images[1] = new TiledTexture();
                    }
                    this.images[1].loadFromPath("/gen_popup__button_1.png");
                    break;
                case 2:
                    if (this.images[2] == null) {
                        this.images[2] = new TiledTexture();
                    }
                    this.images[2].loadFromPath("/gen_popup__button_2.png");
                    break;
                case 3:
                    if (this.images[3] == null) {
                        this.images[3] = new TiledTexture();
                    }
                    this.images[3].loadFromPath("/gen_popup__divider.png");
                    break;
                case 4:
                    if (this.images[4] == null) {
                        this.images[4] = new TiledTexture();
                    }
                    this.images[4].loadFromPath("/gen_popup__divider_2.png");
                    break;
                case 5:
                    if (this.images[5] == null) {
                        this.images[5] = new TiledTexture();
                    }
                    this.images[5].loadFromPath("/gen_popup__allow.png");
                    break;
            }
        }
        this.imageLoaded[i] = true;
        return this.images[i];
    }
}
