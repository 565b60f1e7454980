[playlist]
NumberOfEntries=1
File1=http://localhost:8480/live/two.wav
Title1=Radio Two
Length1=-1
Version=2
