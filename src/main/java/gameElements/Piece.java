package gameElements;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * A group of parts moved as one. Subclasses fill parts in their constructor and encode rotation as
 * fixed per-part moves.
 */
public abstract class Piece {
	
	protected ArrayList<Part> parts;
	
	public Piece() {
		parts = new ArrayList<Part>();
	}
	
	/**
	 * Applies only to parts already added, so subclasses call it after adding all four.
	 */
	public void loadGraphics(int graphics) {
		for (Part p : parts) {
			p.loadGraphics(graphics);
		}
	}
	
	public void update(ArrayList<Part> parts) {
		for (Part p : this.parts) {
			p.update(parts);
		}
	}
	
	public void draw(Graphics g) {
		for (Part p : parts) {
			p.draw(g);
		}
	}
	
	/*
	 * Moves all parts to the left
	 * Calls testMoveLeft before moving
	 */
	public void moveLeft(ArrayList<Part> parts) {
		if (testMoveLeft(parts)) {
			for (Part p : this.parts) {
				p.moveLeft();
			}
		}
	}
	
	/*
	 * Moves all parts to the right
	 * Calls testMoveRight before moving
	 */
	public void moveRight(ArrayList<Part> parts) {
		if (testMoveRight(parts)) {
			for (Part p : this.parts) {
				p.moveRight();
			}
		}
	}
	
	/*
	 * Moves all parts down
	 * Calls testMoveDown before moving
	 */
	public void moveDown(ArrayList<Part> parts) {
		if (testMoveDown(parts)) {
			for (Part p : this.parts) {
				p.moveDown();
			}
		}
	}
	
	public boolean testMoveLeft(ArrayList<Part> parts) {
		for (Part p : this.parts) {
			if (!p.testMoveLeft(parts)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean testMoveRight(ArrayList<Part> parts) {
		for (Part p : this.parts) {
			if (!p.testMoveRight(parts)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean testMoveDown(ArrayList<Part> parts) {
		for (Part p : this.parts) {
			if (!p.testMoveDown(parts)) {
				return false;
			}
		}
		return true;
	}
	
	// Test if all parts in piece can rotate
	/**return true if piece can rotate, or false**/
	public abstract boolean testRotate(ArrayList<Part> parts);
	
	abstract public void rotate(ArrayList<Part> parts);
	
	/**
	 * 
	 * @return ArrayList of parts in piece
	 */
	public ArrayList<Part> getParts() {
		return parts;
	}
	
}
