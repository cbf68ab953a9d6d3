/*
 * A Swing cell that shows one minesweeper square and turns mouse input into calls on that square.
 * The view registers as a listener on its Square, and squarePropertyChanged redraws the cell from
 * the square's state. The border also records what the view currently shows: raised while covered,
 * lowered while pressed or threatened, and a line once uncovered. setNeighbors must be called
 * before a button-3 press or release on an uncovered square, because the neighbour array is read
 * then.
 */
package org.mimetro.games.minesweeper.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.mimetro.games.minesweeper.Square;
import org.mimetro.games.minesweeper.Square.State;

class SquareView extends JComponent implements Square.SquareListener,
   MouseListener
{
   public static final Dimension prefSize = new Dimension(20, 20);
   public static final Dimension labelPrefSize = new Dimension(15, 15);
   /**
    * These border instances are shared by every view and are compared by identity with
    * getBorder(), so a view must set exactly these objects for its state checks to work.
    */
   public static final Border raisedBorder = BorderFactory.createRaisedBevelBorder();
   public static final Border loweredBorder = BorderFactory.createLoweredBevelBorder();
   public static final Border lineBorder = BorderFactory.createLineBorder(Color.gray, 1);
   
   /**
    * Constants are compared with == in setPictureType, so only these six instances have any effect
    * there.
    */
   private final static class PictureType 
   {
      String name;
      
      PictureType(String name)
      { this.name = name; }

      public static final PictureType covered = new PictureType("covered");
      public static final PictureType flagged = new PictureType("flagged");
      public static final PictureType question = new PictureType("question");
      public static final PictureType uncovered = new PictureType("uncovered");
      public static final PictureType mine = new PictureType("mine");
      public static final PictureType badFlag = new PictureType("badflag");
      
      public String toString()
      { return name; }
   }

   private Square square;
   /**
    * <code>neighbors</code> used for rapid threatening/unthreatening
    * of neighbor squares during button presses.
    */
   private SquareView [] neighbors;

   /**
    * Any count outside 1 to 8 clears the label; for example, 0 (no adjacent mines) shows a blank
    * uncovered cell.
    */
   private void setPictureNumber(int number)
   {
      // only numbers from 1 to 8 are used
      if (number > 0 && number <= 8)
         label.setText(String.valueOf(number));
      else
         label.setText("");
   }

   private void setPictureType(PictureType pictureType)
   {
      // Covered and uncovered both clear the text; the border, not the label, tells them apart.
      if (pictureType == PictureType.covered ||
          pictureType == PictureType.uncovered)
         label.setText("");
      else if (pictureType == PictureType.flagged)
         label.setText("F");
      else if (pictureType == PictureType.question)
         label.setText("?");
      else if (pictureType == PictureType.mine)
         label.setText("O");
      else if (pictureType == PictureType.badFlag)
         label.setText("X");
   }

   private JLabel label = new JLabel();

   /**
    * Constructor.
    */
   SquareView(Square square)
   {
      setLayout(new BorderLayout());
      addMouseListener(this);

      setBorder(raisedBorder);

      label.setHorizontalAlignment(JLabel.CENTER);
      this.add(label, BorderLayout.CENTER);

      this.square = square;
      // Registering lets the square report its changes to squarePropertyChanged.
      this.square.addSquareListener(this);
      
      setPreferredSize(prefSize);
   }

   void setNeighbors(SquareView [] neighbors)
   { this.neighbors = neighbors; }

   /**
    * Only the label changes here, not the border: a hidden mine under a covered or question square
    * shows "O", a flag on a safe square shows "X", and correct flags are left alone.
    */
   public void gameOver()
   {
      State currentState = square.getState();
      if ((currentState == State.covered || currentState == State.question) &&
         square.hasMine())
      {
         setPictureType(PictureType.mine);
      }
      else if (currentState == State.flagged && !square.hasMine())
      {
         setPictureType(PictureType.badFlag);
      }
   }

   public void squarePropertyChanged(Square.SquareEvent event)
   {
      State currentState = square.getState();
      
      // A raised border means the view still shows the square as covered, so the number or mine is
      // drawn once; switching to the line border keeps later events out of this branch.
      if (getBorder() == raisedBorder && currentState == State.uncovered)
      {
         if (square.hasMine()) 
         {
            setPictureType(PictureType.mine);
         }
         else
         {
            setPictureNumber(square.getNumber());
         }
         setBorder(lineBorder);
      }
      
      else if (getBorder() == raisedBorder)
      {
         if (currentState == State.flagged)
         {
            setPictureType(PictureType.flagged);
         }
         else if (currentState == State.question)
         {
            setPictureType(PictureType.question);
         }
         else
         {
            setPictureType(PictureType.covered);
         }
      }
      
      else if (getBorder() == lineBorder && currentState == State.covered)
      {
         setBorder(raisedBorder);
         setPictureType(PictureType.covered);
      }
   }

   void threaten()
   {
      // Flagged and question squares are not lowered, so they keep their raised look during a
      // neighbour press.
      if (square.getState() == State.covered)
         setBorder(loweredBorder);
   }

   void unthreaten()
   {
      if (square.getState() == State.covered)
         setBorder(raisedBorder);
   }
   
   Square getSquare()
   { return square; }

   // Implementation of the MouseListener interface

   public void mouseClicked(MouseEvent e)
   {
      // Once the playing field is over, clicks change nothing.
      if (square.getPlayingField().isOver())
         return;

      // Button 3 is tested first, so it wins if both masks are set: on an uncovered square it
      // uncovers the neighbours, otherwise it calls mark.
      if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
      {
         if (square.getState() == State.uncovered)
            square.uncoverNeighbors();
         else
            square.mark();
      }
      else if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
      {
         square.uncover();
      }
   }

   // Not used
   public void mouseEntered(MouseEvent e)
   {
   }

   /**
    * Dragging off a pressed square raises its border again, so leaving the cell undoes the pressed
    * look.
    */
   public void mouseExited(MouseEvent e)
   {
      State currentState = square.getState();
      if (currentState != State.uncovered && getBorder() == loweredBorder)
         setBorder(raisedBorder);
   }

   public void mousePressed(MouseEvent e)
   {
      if (square.getPlayingField().isOver())
         return;
      
      State state = square.getState();
      if (state == State.covered)
         setBorder(loweredBorder);

      // A button-3 press on an uncovered square lowers its covered neighbours to preview which
      // squares uncoverNeighbors would reveal.
      if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
      {
         if (state == State.uncovered) 
         {
            for (int i = neighbors.length - 1; i >= 0; i--)
            {
               SquareView neighbor = neighbors[i]; 
               if (neighbor.getSquare().getState() == State.covered) 
               {
                  neighbor.threaten();
               }
            }
         }
      }
   }

   /**
    * AWT delivers the release before the click, so the raised border is back when mouseClicked
    * uncovers the square, letting squarePropertyChanged's raised-border branch draw the result.
    */
   public void mouseReleased(MouseEvent e)
   {
      if (square.getPlayingField().isOver())
         return;
      
      State state = square.getState();
      if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0
            && state == State.uncovered)
      {
         for (int i = neighbors.length - 1; i >= 0; i--)
         {
            SquareView neighbor = neighbors[i]; 
            if (neighbor.getSquare().getState() == State.covered)
               neighbor.unthreaten();
         }
      }
      
      else if (state == State.covered)
         setBorder(raisedBorder);
   }
}
