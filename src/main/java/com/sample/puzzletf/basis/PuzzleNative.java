package com.sample.puzzletf.basis;

// Необходим для хранения связей элемента с другими...
public class PuzzleNative {
	public boolean MovSyn=false;
	
	public boolean Stick=false; // Primeneno jestko 
	public boolean StickT=false; // Prikleino k verhu
	public boolean StickB=false; // Prikleino k nizu
	public boolean StickL=false; // Prikleino k leftu
	public boolean StickR=false; // Prikleino k pravu
	
	/**
	 * Given by the constructor. The four neighbours stay null until linked from outside.
	 */
	public PuzzleElement PaslC=null; // sam element (centralnyj)
	public PuzzleElement PaslT=null; // prikleplen k verhnemu elementu
	public PuzzleElement PaslB=null; // prikleplen k nizhnemu elementu
	public PuzzleElement PaslL=null; // prikleplen k levomu elementu
	public PuzzleElement PaslR=null; // prikleplen k pravomu elementu
	
	
	public PuzzleNative(PuzzleElement ElementCenter){
		PaslC=ElementCenter;
	}
	
	/**
	 * Only sets flags, never clears them, so a repeated call for the same side changes nothing.
	 * Stick is raised with every side.
	 */
	public void SetStick(Stick S){
		switch (S) {
		case Top:
			StickT = true;
			Stick = true;
			break;
		case Bottom:
			StickB = true;
			Stick = true;
			break;
		case Left:
			StickL = true;
			Stick=true;
			break;
		case Right:
			StickR = true;
			Stick=true;
			break;
		default:
			break;
		}
	}

}
