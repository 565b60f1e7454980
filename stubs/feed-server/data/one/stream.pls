[playlist]
NumberOfEntries=1
File1=http://localhost:8480/live/one.wav
Title1=Radio One
Length1=-1
Version=2
