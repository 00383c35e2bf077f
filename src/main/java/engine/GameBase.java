package engine;

import java.awt.Graphics;
import java.awt.event.KeyEvent;

/**
 * The hooks that GameCanvas runs: initialize once, then update and draw every frame, and the key
 * presses and releases it receives.
 */
public abstract class GameBase {
	
	public abstract int getWIDTH();
	
	public abstract int getHEIGHT();
	
	public abstract void initialize();
	
	public abstract void update();
	
	public abstract void draw(Graphics g);
	
	public abstract void keyPressed(KeyEvent k);
	
	public abstract void keyReleased(KeyEvent k);
}
