package gameElements;

import engine.Game;

import java.util.ArrayList;

/**
 * One triangle cell. Grid x parity picks its stage: odd x uses stage 0, even x uses stage 1.
 */
public class Part extends Sprite{
	
	private int xPosition;
	private int yPosition;
	
	public Part(int x, int y) {
		// Screen position starts at 0,0 and is set from the grid position on every update.
		super(0, 0);
		xPosition = x;
		yPosition = y;
	}

	public void loadGraphics(int graphics) {
		// e.g. 2 loads "part2".
		super.loadGraphics("part" + graphics, 1, 2);
	}
	
	/*
	 * Updates the Part's currentStage and screenX and Y position
	 */
	public void update(ArrayList<Part> parts) {
		
		if (xPosition % 2 == 1) {
			currentStage = 0;
		} else {
			currentStage = 1;
		}
		screenXPosition = gridToScreenXPosition();
		screenYPosition = gridToScreenYPosition();
	}
	
	/*
	 * Translates the x grid position to an x screen position
	 */
	public int gridToScreenXPosition() {
		if (xPosition % 2 == 0) {
			return stepWidth * (xPosition / 2);
		} else {
			return stepWidth * (xPosition / 2 + xPosition % 2);
		}
	}
	
	/*
	 * Translates the y grid position to an y screen position
	 */
	public int gridToScreenYPosition() {
		// Every two x steps raise the part by stepWidth/2, e.g. x=16 sits 8 * stepWidth/2 above y
		// * stepHeight.
		return stepHeight * yPosition - (xPosition / 2)*(stepWidth / 2);
	}
	
	/*
	 * Translates piece left by two grid coordinates
	 * Call test functions before to check move
	 */
	public void moveLeft() {
		xPosition -= 2;
	}
	
	/*
	 * Translates piece right by two grid coordinates
	 * Call test functions before to check move
	 */
	public void moveRight() {
		xPosition += 2;
	}
	
	/*
	 * Translates piece down by one grid coordinate
	 * Call test functions before to check move
	 */
	public void moveDown() {
		yPosition++;
	}
	
	/*
	 * Translates part to new grid x and y position
	 * Call testTranslate before moving
	 */
	public void translate(int x, int y) {
		xPosition = x;
		yPosition = y;
	}
	
	/**
	 * Checks only the list passed in. Piece passes settled parts, so a piece's own parts never
	 * block it.
	 */
	public boolean testMoveLeft(ArrayList<Part> parts) {
		if (this.xPosition - 2 < Game.LEFT_WALL) {
			return false;				// Left wall collision
		} else {
			for (Part pa : parts) {
				if (pa.getxPosition() == this.xPosition - 2 && pa.getyPosition() == this.yPosition) {
					return false;		// Part collision
				}
			}
			return true;
		}
	}
	
	public boolean testMoveRight(ArrayList<Part> parts) {
		if (this.xPosition + 2 > Game.RIGHT_WALL) {
			return false;				// Right wall collision
		} else {
			for (Part pa : parts) {
				if (pa.getxPosition() == this.xPosition + 2 && pa.getyPosition() == this.yPosition) {
					return false;		// Part collision
				}
			}
			return true;
		}
	}
	
	/**
	 * No lower bound exists here; only parts below stop a fall, which is why Game lays a floor
	 * row. Odd x is also blocked by a part at (x+1, y+1), and even x by a part at (x-1, y).
	 */
	public boolean testMoveDown(ArrayList<Part> parts) {
		boolean canMoveDown = true;
		for (Part pa : parts) {
			if (pa.getyPosition() == this.yPosition + 1 && pa.getxPosition() == this.xPosition) {
				canMoveDown = false;			// Other triangle below
			}
			if (pa.getyPosition() == this.yPosition + 1 && pa.getxPosition() == this.xPosition + 1 &&
					this.xPosition % 2 == 1) {
				canMoveDown = false;			// Other triangle to right of inv triangle
			}
			if (pa.getyPosition() == this.yPosition && pa.getxPosition() == this.xPosition - 1 &&
					this.xPosition % 2 == 0) {
				canMoveDown = false;
			}
		}
		return canMoveDown;
	}
	
	/*
	 * Tests if part is able to translate to a new grid location
	 * Call this function before translate
	 */
	public boolean testTranslate(int x, int y, ArrayList<Part> parts) {
		if (x < Game.LEFT_WALL) {
			return false;				// Off left wall
		} else if (x > Game.RIGHT_WALL) {
			return false;				// Off right wall
		} else {
			for (Part pa : parts) {
				if (pa.getxPosition() == x && pa.getyPosition() == y) {
					return false;				// Hits another part
				}
			}
			return true;
		}
	}

	@Override
	public int getxPosition() {
		return xPosition;
	}

	@Override
	public int getyPosition() {
		return yPosition;
	}

}
