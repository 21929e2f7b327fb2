/*
 * Shows one Menu in the given screen area and routes key and pointer events to it. With soft keys
 * active, some key actions switch the menu between open and closed through setOpenState instead of
 * reaching the menu; otherwise keys go straight to the menu. Showing the screen or refreshing
 * commands opens the menu on its current item and adds that item's own commands to the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * A screen showing a single column menu.
 */
public final class MenuScreen extends CommandScreen {

  public Menu menu;

  /**
       * Current open state of the menu
       */
  private boolean open;

  private int pageIndex;

  private int leftMargin;

  private int minHeight;

  /**
   * If the menu is still collapsed after opening on the current item and soft keys are active, it
   * is opened once more before the superclass shows the screen.
   */
  public final synchronized void showScreen(final Object object) {
    if (menu != null) {
      final MenuItem currItem;
      if ((currItem = menu.getItem(menu.currentIndex)) != null) {
        setOpenState(currItem.getIndex(), true);

        final Vector cmds;
        if ((cmds = currItem.commands) != null) {
          for (int i = 0; i < cmds.size(); i++) {
            appendCommand((Command) cmds.elementAt(i));
          }
        }
        refreshCommands();
      }
      if (menu.isCollapsed()) {
        if (SoftKeys.isActive()) {
          setOpenState(0, true);
        }
      }
    }

    super.showScreen(object);
  }

  public final void paint(final Graphics graphics, final int x, final int y, int width, int height) {
    if (menu != null) {
      // Size and position are reapplied on every paint, so the menu always follows the area it is
      // given.
      menu.setSize(width, height);
      menu.setPosition(x, y);
      menu.paint(graphics);
    }
  }

  public final boolean handleKey(int keyCode) {
    // Every branch returns true, so the key always counts as handled.
    if (this.softKeys != null && SoftKeys.isActive()) {
      final int type = CanvasScreen.toGameAction(keyCode);

      // if the menu is closed on its first item, UP opens it
      if (!open && this.menu != null && this.menu.currentIndex == 0 && type == Canvas.UP) {
        setOpenState(0, true);
      } else if (open) {
        // While the menu is open, DOWN on an expanded menu closes it at the first item and UP
        // closes it at the last; any other action reopens it. UP and DOWN on a collapsed menu do
        // nothing.
        if (type == Canvas.DOWN && menu != null && !menu.isCollapsed()) {
          setOpenState(0, false);
        } else if (type == Canvas.UP && menu != null && !menu.isCollapsed()) {
          setOpenState(menu.getItemCount() - 1, false);
        } else if ((type != Canvas.DOWN) && (type != Canvas.UP)) {
          setOpenState(0, true);
        }
      } else if (this.menu != null) {
        this.menu.keyPressed(keyCode);
      }
    } else if (this.menu != null) {
      this.menu.keyPressed(keyCode);
    }
    return true;
  }

  public final boolean handleKeyRepeated(int keyCode) {
    // Mirrors handleKey step for step but forwards unhandled keys to keyRepeated.
    if (this.softKeys != null && SoftKeys.isActive()) {
      final int type = CanvasScreen.toGameAction(keyCode);

      // if the menu is closed on its first item, UP opens it
      if (!open && this.menu != null && this.menu.currentIndex == 0 && type == Canvas.UP) {
        setOpenState(0, true);
      } else if (open) {
        if (type == Canvas.DOWN && menu != null && !menu.isCollapsed()) {
          setOpenState(0, false);
        } else if (type == Canvas.UP && menu != null && !menu.isCollapsed()) {
          setOpenState(menu.getItemCount() - 1, false);
        } else if ((type != Canvas.DOWN) && (type != Canvas.UP)) {
          setOpenState(0, true);
        }
      } else if (this.menu != null) {
        this.menu.keyRepeated(keyCode);
      }
    } else if (this.menu != null) {
      this.menu.keyRepeated(keyCode);
    }
    return true;
  }

  public final boolean acceptKey(int keyCode) {

    return true;

  }

  public final boolean handlePointerPressed(int x, int y) {
    if (this.menu != null) {
      menu.pointerPressed(x, y);
    }
    return true;
  }

  public final boolean handlePointerDragged(int x, int y) {
    if (this.menu != null) {
      menu.pointerDragged(x, y);
    }
    return true;
  }

  public final boolean handlePointerReleased(int x, int y) {
    if (this.menu != null) {
      menu.pointerReleased(x, y);
    }
    return true;
  }

  public final void refreshCommands() {
    MenuItem currItem;

    if (!(this.menu == null)) {

      if (!((currItem = this.menu.getItem(this.menu.currentIndex))
          == null)) {

        // open the menu on the current item
        setOpenState(currItem.getIndex(), true);

        // Get the commands from the item
        Vector cmds;
        if (!((cmds = currItem.commands)
            == null)) {
          for (int i = 0; i < cmds.size(); i++) {
            // add custom commands from the item 
            appendCommand((Command) cmds.elementAt(i));
          }
        }
      }
    }

    // The superclass refresh runs last, after the current item's commands have been appended.
    super.refreshCommands();
  }



  public final int visibleHeight() {
    return getAvailableHeight() - 2;
  }

  public final int getVisibleHeight() {
    return visibleHeight();
  }

  public final int getMenuHeight() {
    int height;
    if (menu != null) {
      height = menu.height;
    } else {
      height = 0;
    }
    // Clamps the menu height into the range minHeight to getMaxHeight. The lower bound is applied
    // first, so the upper bound wins when they conflict. Example: menu height 300, minHeight 10
    // and max 240 give 240; with no menu the result is minHeight unless that exceeds the max.
    if (height < minHeight) {
      height = minHeight;
    }
    int h = getMaxHeight();
    if (height > h) {
      height = h;
    }
    return height;
  }

  public final int getAvailableHeight() {
    return UiManager.getInstance().height - (pageIndex + leftMargin);
  }

  private void setOpenState(int index, boolean open) {
    // Requires a non-null menu. With open true the index is ignored and the menu opens; with
    // false it closes at that index. Menu.repaintAll runs after every change.
    this.open = open;
    if (this.open) {
      menu.open();
    } else {
      menu.closeAt(index);
    }
    Menu.repaintAll();
  }
}
