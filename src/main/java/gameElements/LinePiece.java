/*
 * Defines a four-part straight piece whose parts sit side by side on one row, with three
 * orientations; Game also builds the floor from these pieces. rotate asks testRotate, which checks
 * only the destination cells of the parts moving in the current step against the walls and the
 * field's parts. If that passes, rotate moves them and advances orientation 0, 1, 2, then back to
 * 0.
 */
package gameElements;

import java.awt.Graphics;
import java.util.ArrayList;

/*
 *  Pattern   ->     (0)   *  *  *  *
 */

public class LinePiece extends Piece {
	
	/**
	 * Rotation step 0 to 2; any value other than 0 or 1 takes the final branch in both testRotate
	 * and rotate.
	 */
	private int orientation;

	public LinePiece(int x, int y) {
		parts.add(new Part(x, y));
		parts.add(new Part(x + 1, y));
		parts.add(new Part(x + 2, y));
		parts.add(new Part(x + 3, y));
		// Runs after the parts exist so that each one receives graphics set 1.
		super.loadGraphics(1);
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
		if (orientation == 0) {
			if (this.parts.get(2).testTranslate(this.parts.get(2).getxPosition() - 1, this.parts.get(2).getyPosition() + 1, parts) &&
					this.parts.get(3).testTranslate(this.parts.get(3).getxPosition() - 3, 
							this.parts.get(3).getyPosition() - 1, parts)) {
				return true;
			} else 
				return false;
			
		} else if (orientation == 1) {
			if (this.parts.get(3).testTranslate(this.parts.get(3).getxPosition() - 1, this.parts.get(3).getyPosition() + 1, parts) &&
					this.parts.get(1).testTranslate(this.parts.get(1).getxPosition() + 1, this.parts.get(1).getyPosition() + 1, parts)) {
				return true;
			} else 
				return false;
		} else {
			// This is the only step that moves part 0, and it checks all four destination cells,
			// not just two.
			if (this.parts.get(0).testTranslate(this.parts.get(0).getxPosition(), this.parts.get(0).getyPosition() + 1, parts) &&
					this.parts.get(1).testTranslate(this.parts.get(1).getxPosition() - 1, this.parts.get(1).getyPosition(), parts) &&
					this.parts.get(2).testTranslate(this.parts.get(2).getxPosition() + 1, this.parts.get(2).getyPosition(), parts) &&
					this.parts.get(3).testTranslate(this.parts.get(3).getxPosition() + 4, this.parts.get(3).getyPosition() + 1, parts)) {
				return true;
			} else
				return false;
		}
		
	}
	
	@Override
	public void rotate(ArrayList<Part> parts) {
		// From (15,5), step 0 gives (15,5),(16,5),(16,6),(15,4); step 1 gives
		// (15,5),(17,6),(16,6),(14,5); step 2 gives (15,6),(16,6),(17,6),(18,6). A full cycle of
		// three rotations therefore leaves the line one row lower than it began.
		if (orientation == 0) {
			if (testRotate(parts)) {
				this.parts.get(2).translate(this.parts.get(2).getxPosition() - 1, this.parts.get(2).getyPosition() + 1);
				this.parts.get(3).translate(this.parts.get(3).getxPosition() - 3, 
						this.parts.get(3).getyPosition() - 1);
				
				orientation = 1;
			}
		} else if (orientation == 1) {
			if (testRotate(parts)) {
				this.parts.get(3).translate(this.parts.get(3).getxPosition() - 1, this.parts.get(3).getyPosition() + 1);
				this.parts.get(1).translate(this.parts.get(1).getxPosition() + 1, this.parts.get(1).getyPosition() + 1);
				
				orientation = 2;
			}
		} else {
			if (testRotate(parts)) {
				this.parts.get(0).translate(this.parts.get(0).getxPosition(), this.parts.get(0).getyPosition() + 1);
				this.parts.get(1).translate(this.parts.get(1).getxPosition() - 1, this.parts.get(1).getyPosition());
				this.parts.get(2).translate(this.parts.get(2).getxPosition() + 1, this.parts.get(2).getyPosition());
				this.parts.get(3).translate(this.parts.get(3).getxPosition() + 4, this.parts.get(3).getyPosition() + 1);
				orientation = 0;
			}
		}
	}

}
