/*
 * A four-cell triangle piece, three cells in a row plus a fourth at y - 1 over the first, that
 * toggles between two shapes by shifting cells 2 and 3 diagonally. Rotation first tests both
 * shifts against the given parts, then applies them and flips orientation; drawing and updating go
 * to the base class.
 */
package gameElements;

import java.awt.Graphics;
import java.util.ArrayList;

public class TrianglePiece extends Piece{

	//   p4
	//-------> Orientation = 0
	//   p1 p2 p3
	private int orientation;

	public TrianglePiece(int x, int y)
	{
		parts.add(new Part(x,        y));
		parts.add(new Part(x + 1, y));
		parts.add(new Part(x + 2, y));
		// Index order matters: rotation moves only indices 2 and 3.
		parts.add(new Part(x,     y - 1));
		
		super.loadGraphics(0);
		orientation = 0;
	}

	public void update(ArrayList<Part> parts){
		super.update(parts);
	}

	public void draw(Graphics graphics){
		super.draw(graphics);
	}

	/// This function will test if the rotation is possible
	// Returns: True, if part 2 and part 3 can be displaced without collision
	public boolean testRotate(ArrayList<Part> parts) {
		// Orientation 0 tests the (-1, +1) shift, any other value the reverse (+1, -1); both cells
		// must pass.
		if (orientation==0) {
			if (this.parts.get(2).testTranslate(this.parts.get(2).getxPosition()-1,
					this.parts.get(2).getyPosition()+1, parts)) {
				if (this.parts.get(3).testTranslate(this.parts.get(3).getxPosition()-1,
						this.parts.get(3).getyPosition()+1, parts))
					return true;
			}
			return false;
		}

		if (this.parts.get(2).testTranslate(this.parts.get(2).getxPosition()+1,
				this.parts.get(2).getyPosition()-1, parts)) {
			if (this.parts.get(3).testTranslate(this.parts.get(3).getxPosition()+1,
					this.parts.get(3).getyPosition()-1, parts))
				return true;
		}
		return false;
	}

	/// Rotate the piece's parts 2 and 3 to the desired place
	public void rotate(ArrayList<Part> parts)
	{
		if (orientation==0) {
			if (testRotate(parts)) {
				// From (5, 5): part 2 goes (7, 5) to (6, 6), part 3 goes (5, 4) to (4, 5).
				this.parts.get(2).translate(this.parts.get(2).getxPosition() - 1,
						this.parts.get(2).getyPosition() + 1);
				this.parts.get(3).translate(this.parts.get(3).getxPosition() - 1,
						this.parts.get(3).getyPosition() + 1);
				// Orientation flips only after a passed test, so the next call reverses this exact
				// shift.
				orientation = 1;
			}
		}
		else if (testRotate(parts))
		{
				this.parts.get(2).translate(this.parts.get(2).getxPosition() + 1,
						this.parts.get(2).getyPosition() - 1);
				this.parts.get(3).translate(this.parts.get(3).getxPosition() + 1,
						this.parts.get(3).getyPosition() - 1);
				orientation = 0;
		}
	}
}
