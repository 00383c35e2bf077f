/*
 * Defines a four-part piece, three parts in a row with a fourth under the middle one, and steps it
 * through six orientations. Each rotate call first asks testRotate, which checks only the cells
 * that the parts moving in the current step would reach, against the walls and the field's parts.
 * If that passes, rotate moves those parts and advances orientation. Six successful calls bring
 * every part back to where it began.
 */
package gameElements;

import java.awt.Graphics;
import java.util.ArrayList;

/*
 *     			 #####
 * Pattern   ->      *			(0)
 *                  ***
 * 
 */

public class CurvePiece extends Piece {
	
	/**
	 * Current rotation step, 0 to 5. testRotate and rotate both branch on it, so each pair of
	 * branches must move the same parts by the same offsets.
	 */
	int orientation;
	
	public CurvePiece(int x, int y) {
		parts.add(new Part(x, y));
		parts.add(new Part(x + 1, y));
		parts.add(new Part(x + 2, y));
		parts.add(new Part(x + 1, y + 1));
		
		// Runs after all four parts are added, because Piece.loadGraphics only reaches parts
		// already in the list; each part gets graphics set 2.
		super.loadGraphics(2);
		orientation = 0;
	}

	@Override
	public void update(ArrayList<Part> parts) {
		super.update(parts);
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
	}

	@Override
	public boolean testRotate(ArrayList<Part> parts) {
		// The passed list holds the field's parts, not this piece's own, so only those parts and
		// the walls can block a rotation.
		if (orientation == 0) {
			if (this.parts.get(3).testTranslate(this.parts.get(3).getxPosition() + 2, this.parts.get(3).getyPosition(), parts)) {
				return true;
			} else
				return false;
		} else if (orientation == 1) {
			if (this.parts.get(0).testTranslate(this.parts.get(0).getxPosition() + 2, this.parts.get(0).getyPosition() + 1, parts)) {
				return true;
			} else
				return false;
		} else if (orientation == 2) {
			if (this.parts.get(1).testTranslate(this.parts.get(1).getxPosition(), this.parts.get(1).getyPosition() + 1, parts)) {
				return true;
			} else
				return false;
		} else if (orientation == 3) {
			if (this.parts.get(2).testTranslate(this.parts.get(2).getxPosition() - 2, this.parts.get(2).getyPosition(), parts)) {
				return true;
			} else
				return false;
		} else if (orientation == 4) {
			if (this.parts.get(3).testTranslate(this.parts.get(3).getxPosition() - 2, this.parts.get(3).getyPosition() - 1, parts)) {
				return true;
			} else
				return false;
		} else {
			// Orientation 5, or any value above 4, lands here; all four parts move, undoing the
			// net offsets of the five earlier steps.
			if (this.parts.get(0).testTranslate(this.parts.get(0).getxPosition() - 2, this.parts.get(0).getyPosition() - 1, parts)
					&& this.parts.get(1).testTranslate(this.parts.get(1).getxPosition(), this.parts.get(1).getyPosition() - 1, parts)
					&& this.parts.get(2).testTranslate(this.parts.get(2).getxPosition() + 2, this.parts.get(2).getyPosition(), parts)
					&& this.parts.get(3).testTranslate(this.parts.get(3).getxPosition(), this.parts.get(3).getyPosition() + 1, parts)) {
				return true;
			} else
				return false;
		}
	}

	@Override
	public void rotate(ArrayList<Part> parts) {
		// A failed check leaves parts and orientation unchanged. From a start at (15,5) the parts
		// are (15,5),(16,5),(17,5),(16,6); the steps move part 3 to (18,6), part 0 to (17,6), part
		// 1 to (16,6), part 2 to (15,5), part 3 to (16,5), then step 5 restores the starting
		// cells.
		if (orientation == 0) {
			if (testRotate(parts)) {
				this.parts.get(3).translate(this.parts.get(3).getxPosition() + 2, this.parts.get(3).getyPosition());
				orientation = 1;
			}
		} else if (orientation == 1) {
			if (testRotate(parts)) {
				this.parts.get(0).translate(this.parts.get(0).getxPosition() + 2, this.parts.get(0).getyPosition() + 1);
				orientation = 2;
			}
		} else if (orientation == 2) {
			if (testRotate(parts)) {
				this.parts.get(1).translate(this.parts.get(1).getxPosition(), this.parts.get(1).getyPosition() + 1);
				orientation = 3;
			}
		} else if (orientation == 3) {
			if (testRotate(parts)) {
				this.parts.get(2).translate(this.parts.get(2).getxPosition() - 2, this.parts.get(2).getyPosition());
				orientation = 4;
			}
		} else if (orientation == 4) {
			if (testRotate(parts)) {
				this.parts.get(3).translate(this.parts.get(3).getxPosition() - 2, this.parts.get(3).getyPosition() - 1);
				orientation = 5;
			}
		} else if (orientation == 5) {
			// Only this step moves all four parts; orientation values outside 0 to 5 match no
			// branch, so rotate does nothing.
			if (testRotate(parts)) {
				this.parts.get(0).translate(this.parts.get(0).getxPosition() - 2, this.parts.get(0).getyPosition() - 1);
				this.parts.get(1).translate(this.parts.get(1).getxPosition(), this.parts.get(1).getyPosition() - 1);
				this.parts.get(2).translate(this.parts.get(2).getxPosition() + 2, this.parts.get(2).getyPosition());
				this.parts.get(3).translate(this.parts.get(3).getxPosition(), this.parts.get(3).getyPosition() + 1);
				orientation = 0;
			}
		}
	}

}
