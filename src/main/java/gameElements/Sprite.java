package gameElements;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image cut into frames, drawn at a screen position. currentStage picks the frame.
 */
public class Sprite {
	
	protected int currentStage;
	protected int screenXPosition;
	protected int screenYPosition;
	// Size of one frame and of one grid step on screen
	protected int stepWidth = 25;
	protected int stepHeight = 25;
	
	private BufferedImage[] stages;
	
	public Sprite(int x, int y) {
		screenXPosition = x;
		screenYPosition = y;
	}
	
	/*
	 * Reads name.png from the classpath and cuts it into rows x columns frames, row by row
	 */
	public void loadGraphics(String name, int rows, int columns) {
		BufferedImage image;
		try {
			image = ImageIO.read(Sprite.class.getResource("/" + name + ".png"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + name + ".png", e);
		}
		int frameWidth = image.getWidth() / columns;
		int frameHeight = image.getHeight() / rows;
		stages = new BufferedImage[rows * columns];
		for (int i = 0; i < stages.length; i++) {
			stages[i] = image.getSubimage((i % columns) * frameWidth, (i / columns) * frameHeight,
					frameWidth, frameHeight);
		}
	}
	
	public void draw(Graphics g) {
		g.drawImage(stages[currentStage], screenXPosition, screenYPosition, null);
	}
	
	public int getxPosition() {
		return screenXPosition;
	}
	
	public int getyPosition() {
		return screenYPosition;
	}
}
